package com.pingan.carowner.ui.widgets;

import android.animation.Animator;

/**
 * 公告条一次切换动画的前后处理：开始时把下一条绑到 nextView，结束时两个 View 都显示新的一条、
 * 复位位置，并在 switchDelay 后切换下一条。
 */
class BulletinAnimatorListener implements Animator.AnimatorListener {

	private final BulletinBoard board;

	BulletinAnimatorListener(BulletinBoard board) {
		this.board = board;
	}

	@Override
	public void onAnimationStart(Animator animation) {
		board.advanceIndex();
		board.refreshViews();
	}

	@Override
	public void onAnimationEnd(Animator animation) {
		board.previousIndex = board.currentIndex;
		board.refreshViews();
		board.currentView.setTranslationY(0);
		board.nextView.setTranslationY(board.viewHeight);
		board.animating = false;
		if (board.animHandler != null) {
			board.animHandler.sendEmptyMessageDelayed(BulletinBoard.RotationHandler.MSG_ROTATE_NEXT, board.switchDelay);
		}
	}

	@Override
	public void onAnimationCancel(Animator animation) {
		board.animating = false;
	}

	@Override
	public void onAnimationRepeat(Animator animation) {
	}
}
