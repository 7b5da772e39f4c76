/*
 * Shows the balls of the current over as circular badges, each with its score as text. Each
 * badge's background drawable and text colour are chosen from the ball's numeric background code,
 * with colours read from the context's resources.
 */
package com.app.ui.main.basketball.mycontest.adapter;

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
     * Kept by reference; a null list shows no badges.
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
     * Returns 0 here; subclasses may override it to supply a bottom margin.
     */
    public int getLastItemBottomMargin() {
        return 0;
    }

    private class ViewHolder extends BaseRecycleAdapter.BaseViewHolder {

        TextView tv_ball;

        public ViewHolder(View convertView) {
            super(convertView);

            tv_ball = convertView.findViewById(R.id.tv_ball);
        }

        @Override
        public void setData(int position) {

            // Any exception while binding is caught and ignored, so the badge keeps whatever text
            // and colours were set before the failing step.
            try {
                ScoreboardRunningBallModal scoreboardRunningBallModal = list.get(position);
                tv_ball.setText(scoreboardRunningBallModal.getScore());
                int ball_background = scoreboardRunningBallModal.getBackground();
                //-1 primary 1 white 11 light gray 6,4 orange 10 red

                switch (ball_background) {
                    case -1:
                        tv_ball.setBackgroundResource(R.drawable.bg_primary_oval);
                        tv_ball.setTextColor(context.getResources().getColor(R.color.colorWhite));
                        break;
                    case 1:
                        tv_ball.setBackgroundResource(R.drawable.bg_white_oval);
                        tv_ball.setTextColor(context.getResources().getColor(R.color.colorAppBlack));
                        break;
                    case 4:
                        tv_ball.setBackgroundResource(R.drawable.bg_orange_oval);
                        tv_ball.setTextColor(context.getResources().getColor(R.color.colorWhite));
                        break;
                    case 6:
                        tv_ball.setBackgroundResource(R.drawable.bg_orange_oval);
                        tv_ball.setTextColor(context.getResources().getColor(R.color.colorWhite));
                        break;
                    case 11:
                        tv_ball.setBackgroundResource(R.drawable.bg_gray50_oval);
                        tv_ball.setTextColor(context.getResources().getColor(R.color.colorAppBlack));
                        break;
                    case 10:
                        tv_ball.setBackgroundResource(R.drawable.bg_red_oval);
                        tv_ball.setTextColor(context.getResources().getColor(R.color.colorWhite));
                        break;
                    default:
                        tv_ball.setBackgroundResource(R.drawable.bg_white_oval);
                        tv_ball.setTextColor(context.getResources().getColor(R.color.colorAppBlack));
                }

            } catch (Exception e) {

            }
        }
    }
}
