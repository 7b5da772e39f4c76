package com.app.model;

import com.app.appbase.AppBaseModel;

/**
 * Prize breakup of a contest. The first commit only hands it to WinnerBreakupAdapter; that
 * adapter adds the members it reads.
 */
public class ContestWinnerBreakUpModel extends AppBaseModel {
}
