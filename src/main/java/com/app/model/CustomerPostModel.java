package com.app.model;

import com.app.appbase.AppBaseModel;

import java.util.List;

/**
 * A shared team post in the feed: the sport, the team, who posted it and its reactions.
 */
public class CustomerPostModel extends AppBaseModel {
    String id;
    SportModel sport;
    CustomerTeamModel customePostTeam;
    UserDetailModel user_detail;
    List<ReactionsModel> reactions;
    String reaction_detail_message;
    ReactionsModel reaction_detail;

    public String getId() {
        return getValidString(id);
    }

    public SportModel getSport() {
        return sport;
    }

    public CustomerTeamModel getCustomePostTeam() {
        return customePostTeam;
    }

    public UserDetailModel getUser_detail() {
        return user_detail;
    }

    /**
     * The post's reactions, as sent in "reactions".
     */
    public List<ReactionsModel> getReactionDetailList() {
        return reactions;
    }

    public void setReactions(List<ReactionsModel> reactions) {
        this.reactions = reactions;
    }

    public String getReaction_detail_message() {
        return getValidString(reaction_detail_message);
    }

    public void setReaction_detail_message(String reaction_detail_message) {
        this.reaction_detail_message = reaction_detail_message;
    }

    public ReactionsModel getReaction_detail() {
        return reaction_detail;
    }

    public void setReaction_detail(ReactionsModel reaction_detail) {
        this.reaction_detail = reaction_detail;
    }

    /**
     * The post's game. The feed screens ask isBasketball(), spelled with a small b, so this adds
     * that name to GameModel's isBasketBall().
     */
    public static class SportModel extends GameModel {
        public boolean isBasketball() {
            return isBasketBall();
        }
    }
}
