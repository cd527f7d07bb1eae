package com.pingan.carowner;

/**
 * 自定义控件读取的属性集合（与 res/values/attrs.xml 中的 declare-styleable 对应）。
 */
public final class ResourceIds {

	private ResourceIds() {
	}

	public static final class StyleableAttrs {
		/** 扇形进度：0 背景色，1 进度色，2 进度，3 起始角度 */
		public static final int[] SectorProgressView = R.styleable.SectorProgressView;

		private StyleableAttrs() {
		}
	}
}
