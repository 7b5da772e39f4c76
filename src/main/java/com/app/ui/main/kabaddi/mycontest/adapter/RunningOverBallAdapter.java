/*
 * Renders each ball of the running over as a small oval badge, one per list entry. Every row shows
 * the entry's score text and chooses an oval background and a text colour from the entry's integer
 * background code.
 */
package com.app.ui.main.kabaddi.mycontest.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.R;
import com.app.appbase.AppBaseRecycleAdapter;
import com.app.model.ScoreboardRunningBallModal;
import com.base.BaseRecycleAdapter;

import java.util.List;

public class RunningOverBallAdapter
    extends AppBaseRecycleAdapter
{


    /**
     * context supplies the colour resources used in setData; a null list gives zero rows.
     */
    Context    context;
    List<ScoreboardRunningBallModal> list;


    public RunningOverBallAdapter(Context context, List<ScoreboardRunningBallModal> list)
    {
        this.context = context;
        this.list = list;
    }


    @Override
    public BaseViewHolder getViewHolder()
    {
        return new ViewHolder(inflateLayout(R.layout.item_running_over_ball_adapter));
    }


    @Override
    public int getDataCount()
    {
        return list == null ? 0 : list.size();
    }




    public int getLastItemBottomMargin()
    {
        return 0;
    }

    private class ViewHolder
        extends BaseRecycleAdapter.BaseViewHolder
    {
        TextView tv_ball;

        public ViewHolder(View itemView)
        {
            super(itemView);
            tv_ball = (TextView) itemView.findViewById(R.id.tv_ball);

        }

        @Override
        public void setData(int position)
        {


            // Any exception while binding is swallowed, so a failing row can keep text or colours
            // left over from the holder's previous binding.
            try
            {

                ScoreboardRunningBallModal scoreboardRunningBallModal = list.get(position);
                tv_ball.setText(scoreboardRunningBallModal.getScore());

                // background code of the ball decides its oval and text colour
                int lastBall = scoreboardRunningBallModal.getBackground();
                // -1 gives the primary oval with white text, 1 the white oval with black text, 4
                // and 6 the orange oval with white text, 11 the gray50 oval with black text, and
                // 10 the red oval with white text. Any other code falls back to the look of code
                // 1, so every completed bind overwrites both the background and the colour of a
                // recycled badge.
                if (lastBall == -1)
                {
                    tv_ball.setBackgroundResource(R.drawable.bg_primary_oval);
                    tv_ball.setTextColor(context.getResources().getColor(R.color.colorWhite));
                } else if (lastBall == 1)
                {
                    tv_ball.setBackgroundResource(R.drawable.bg_white_oval);
                    tv_ball.setTextColor(context.getResources().getColor(R.color.colorAppBlack));
                }  else if (lastBall == 4)
                {
                    tv_ball.setBackgroundResource(R.drawable.bg_orange_oval);
                    tv_ball.setTextColor(context.getResources().getColor(R.color.colorWhite));
                } else if (lastBall == 6)
                {
                    tv_ball.setBackgroundResource(R.drawable.bg_orange_oval);
                    tv_ball.setTextColor(context.getResources().getColor(R.color.colorWhite));
                } else if (lastBall == 11)
                {
                    tv_ball.setBackgroundResource(R.drawable.bg_gray50_oval);
                    tv_ball.setTextColor(context.getResources().getColor(R.color.colorAppBlack));
                } else if (lastBall == 10)
                {
                    tv_ball.setBackgroundResource(R.drawable.bg_red_oval);
                    tv_ball.setTextColor(context.getResources().getColor(R.color.colorWhite));
                } else
                {
                    tv_ball.setBackgroundResource(R.drawable.bg_white_oval);
                    tv_ball.setTextColor(context.getResources().getColor(R.color.colorAppBlack));
                }
            } catch (Exception ignore)
            {

            }
        }


    }




}
