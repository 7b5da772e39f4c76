/*
 * Shows the balls of a running over in a recycler list, one oval per ball. The base adapter asks
 * getDataCount for the row count and getViewHolder for each new row, then calls setData with a
 * position. setData reads that entry from the list given to the constructor, shows its score text,
 * and picks an oval drawable and text colour from the ball's integer background code.
 */
package com.app.ui.main.cricket.mycontest.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.R;
import com.app.appbase.AppBaseRecycleAdapter;
import com.app.model.ScoreboardRunningBallModal;
import com.base.BaseRecycleAdapter;

import java.util.List;

public class RunningOverBallAdapter extends AppBaseRecycleAdapter {

    Context context;
    /**
     * Held by reference as passed in. A null list gives a count of zero rows instead of failing.
     */
    List<ScoreboardRunningBallModal> list;

    public RunningOverBallAdapter(Context context, List<ScoreboardRunningBallModal> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public BaseRecycleAdapter.BaseViewHolder getViewHolder() {
        return new ViewHolder(inflateLayout(R.layout.item_running_over_ball_adapter));
    }

    @Override
    public int getDataCount() {
        return list == null ? 0 : list.size();
    }

    /**
     * No extra space is reserved below the last ball.
     */
    public int getLastItemBottomMargin() {
        return 0;
    }

    private class ViewHolder extends BaseViewHolder {

        TextView tv_ball;

        public ViewHolder(View v) {
            super(v);
            tv_ball = v.findViewById(R.id.tv_ball);
        }

        @Override
        public void setData(int position) {
            // Any exception while binding, such as a position outside the list, is swallowed. The
            // row then keeps whatever text and background it showed before.
            try {
                ScoreboardRunningBallModal scoreboardRunningOverBallModal = list.get(position);
                tv_ball.setText(scoreboardRunningOverBallModal.getScore());

                // background code selects the ball's oval and text colour
                int background = scoreboardRunningOverBallModal.getBackground();
                // Codes 4 and 6 share the orange oval with white text. Code 1 and every unlisted
                // code share the white oval with dark text. For example, a code of 3 reaches the
                // final else and looks exactly like code 1.
                if (background == -1) {
                    tv_ball.setBackgroundResource(R.drawable.bg_primary_oval);
                    tv_ball.setTextColor(context.getResources().getColor(R.color.colorWhite));
                } else if (background == 1) {//White
                    tv_ball.setBackgroundResource(R.drawable.bg_white_oval);
                    tv_ball.setTextColor(context.getResources().getColor(R.color.colorAppBlack));
                } else if (background == 4) {
                    tv_ball.setBackgroundResource(R.drawable.bg_orange_oval);
                    tv_ball.setTextColor(context.getResources().getColor(R.color.colorWhite));
                } else if (background == 6) {
                    tv_ball.setBackgroundResource(R.drawable.bg_orange_oval);
                    tv_ball.setTextColor(context.getResources().getColor(R.color.colorWhite));
                } else if (background == 11) {
                    tv_ball.setBackgroundResource(R.drawable.bg_gray50_oval);
                    tv_ball.setTextColor(context.getResources().getColor(R.color.colorAppBlack));
                } else if (background == 10) {
                    tv_ball.setBackgroundResource(R.drawable.bg_red_oval);
                    tv_ball.setTextColor(context.getResources().getColor(R.color.colorWhite));
                } else {
                    tv_ball.setBackgroundResource(R.drawable.bg_white_oval);
                    tv_ball.setTextColor(context.getResources().getColor(R.color.colorAppBlack));
                }

            } catch (Exception e) {

            }
        }
    }

}
