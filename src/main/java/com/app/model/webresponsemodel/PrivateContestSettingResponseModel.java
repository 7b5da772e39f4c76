/*
 * Wraps the two private contest limits, the largest contest size and the largest prize pool, in
 * one nested DataBean reached through getData.
 */
package com.app.model.webresponsemodel;

import com.app.appbase.AppBaseModel;
import com.app.appbase.AppBaseResponseModel;

/**
 * Upper limits for a private contest.
 */
public class PrivateContestSettingResponseModel extends AppBaseResponseModel {
    DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean extends AppBaseModel {
        /**
         * Both limits are held as whole numbers, so a fractional limit cannot be represented here.
         */
        long PRIVATE_CONTEST_MAX_CONTEST_SIZE;
        long PRIVATE_CONTEST_MAX_PRIZE_POOL;

        /**
         * The getters keep the upper-case field names and return the raw values with no formatting
         * or checks.
         */
        public long getPRIVATE_CONTEST_MAX_CONTEST_SIZE() {
            return PRIVATE_CONTEST_MAX_CONTEST_SIZE;
        }

        public long getPRIVATE_CONTEST_MAX_PRIZE_POOL() {
            return PRIVATE_CONTEST_MAX_PRIZE_POOL;
        }
    }
}
