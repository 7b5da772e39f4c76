/*
 * Renders the balls of a running over as round labels, one per ScoreboardRunningBallModal, each
 * showing the ball's score. The model's background code picks an oval drawable and a matching text
 * colour. Any code not listed falls back to the same white oval and dark text as code 1.
 */
package com.app.ui.main.soccer.mycontest.adapter;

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
    List<ScoreboardRunningBallModal> list;


    public RunningOverBallAdapter(Context context, List<ScoreboardRunningBallModal> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public BaseViewHolder getViewHolder() {
        return new ViewHolder(inflateLayout(R.layout.item_running_over_ball_adapter));
    }

    @Override
    public int getDataCount() {
        return list == null ? 0 : list.size();
    }

    /**
     * Hook that returns 0; subclasses may override it.
     */
    public int getLastItemBottomMargin() {
        return 0;
    }

    private class ViewHolder extends BaseViewHolder {


        TextView tv_ball;


        public ViewHolder(View itemView) {
            super(itemView);

            tv_ball = itemView.findViewById(R.id.tv_ball);

        }


        @Override
        public void setData(int pos) {

            // Any exception while binding is caught and ignored, and the holder keeps the text and
            // style it had before.
            try {
                ScoreboardRunningBallModal scoreboardRunningBallModal = list.get(pos);
                tv_ball.setText(scoreboardRunningBallModal.getScore());

                // ball style code picks the background and text colour
                switch (scoreboardRunningBallModal.getBackground()) {

                    case 10:
                        tv_ball.setBackgroundResource(R.drawable.bg_red_oval);
                        tv_ball.setTextColor(context.getResources().getColor(R.color.colorWhite));
                        break;

                    case 11:
                        tv_ball.setBackgroundResource(R.drawable.bg_gray50_oval);
                        tv_ball.setTextColor(context.getResources().getColor(R.color.colorAppBlack));
                        break;

                    // Codes 4 and 6 share the orange oval with white text, and -1 gets the
                    // primary-colour oval.
                    case 4:
                        tv_ball.setBackgroundResource(R.drawable.bg_orange_oval);
                        tv_ball.setTextColor(context.getResources().getColor(R.color.colorWhite));
                        break;

                    case 6:
                        tv_ball.setBackgroundResource(R.drawable.bg_orange_oval);
                        tv_ball.setTextColor(context.getResources().getColor(R.color.colorWhite));
                        break;

                    case 1:
                        tv_ball.setBackgroundResource(R.drawable.bg_white_oval);
                        tv_ball.setTextColor(context.getResources().getColor(R.color.colorAppBlack));
                        break;

                    case -1:
                        tv_ball.setBackgroundResource(R.drawable.bg_primary_oval);
                        tv_ball.setTextColor(context.getResources().getColor(R.color.colorWhite));
                        break;

                    default:
                        tv_ball.setBackgroundResource(R.drawable.bg_white_oval);
                        tv_ball.setTextColor(context.getResources().getColor(R.color.colorAppBlack));
                        break;
                }


            } catch (Exception ex) {

            }

        }

    }

}
