package com.torvevo.nmg.ui.activity;

/**
 * Upload a work for an activity: the activity's works form, filled and submitted like the sign-up
 * form. Extras: activityId, applyedWorkNum (works already sent), applyRaffleId and
 * applyRaffleTimes (a raffle chance for each of the first applyRaffleTimes works; 0 = every work).
 */
public class HuodongUploadWorkActivity extends HuodongSignUpActivity {

    @Override
    protected int getTargetType() {
        return 2;
    }

    @Override
    protected String getScreenTitle() {
        return "上传作品";
    }

    @Override
    protected int getRaffleId() {
        int times = getIntent().getIntExtra("applyRaffleTimes", 0);
        if (times > 0 && getIntent().getIntExtra("applyedWorkNum", 0) >= times) {
            return 0;
        }
        return getIntent().getIntExtra("applyRaffleId", 0);
    }

    @Override
    protected int getRaffleContentType() {
        return 5;
    }
}
