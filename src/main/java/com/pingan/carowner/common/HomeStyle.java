/*
 * Keeps one set of integer resource IDs for the currently selected home-screen skin and hands it
 * out as a lazily created shared instance. A static style code picks the set.
 * getCurrentStyleInstance builds the instance on first use, and the private constructor runs
 * initStyle, which dispatches on that code to a per-style initializer. setCurrentStyle swaps in a
 * freshly built instance only when the code actually changes. Every getter reads a field of that
 * one shared object, and every setter overwrites a field in it, so a change is seen by all callers
 * until the next style switch replaces the object.
 */
package com.pingan.carowner.common;

/**
 * 皮肤的样式类，各样式的图片资源ID类
 */
public class HomeStyle {

	/**
	 * Style codes compared by initStyle. setCurrentStyle accepts any int, not just these five: a
	 * code such as 7 is stored as is and reported back by getCurrentStyle, but initStyle sends it
	 * through its default branch to the yellow initializer.
	 */
	public static final int STYLE_YELLOW = 0;
	public static final int STYLE_GREEN = 1;
	public static final int STYLE_BLUE = 2;
	public static final int STYLE_GRAY = 3;
	public static final int STYLE_WHITE = 4;

	/**
	 * The only input initStyle reads. It starts at STYLE_YELLOW, so an instance built before any
	 * setCurrentStyle call goes through the yellow initializer.
	 */
	private static int currentStyle = STYLE_YELLOW;

	/**
	 * Null until the first getCurrentStyleInstance call or the first style change. On a change it
	 * is replaced by a new object, never updated in place.
	 */
	private static HomeStyle sCurrentHomeStyle;

	/**
	 * Each field below holds one resource ID. A field is filled either by the per-style
	 * initializer during construction or later by its setter. A field never assigned reads as 0,
	 * the Java default for int. Each Normal field and its Highlihg partner are read and written
	 * separately, and nothing keeps the two consistent.
	 */
	private int assistantBtnAddHighlihgResId;
	private int assistantBtnAddNormalResId;
	private int assistantBtnAlcoholtestHighlihgResId;
	private int assistantBtnAlcoholtestNormalResId;
	private int assistantBtnBreakrulesHighlihgResId;
	private int assistantBtnBreakrulesNormalResId;
	private int assistantBtnChauffeurHighlihgResId;
	private int assistantBtnChauffeurNormalResId;
	private int assistantBtnFreenaVigationHighlihgResId;
	private int assistantBtnFreenaVigationNormalResId;
	private int assistantBtnFuelwearHighlihgResId;
	private int assistantBtnFuelwearNormalResId;
	private int assistantBtnReminderHighlihgResId;
	private int assistantBtnReminderNormalResId;
	private int assistantLogoHighlihgResId;
	private int assistantLogoNormalResId;
	private int homeBgAssistantMenuResId;
	private int homeBgItem2ResId;
	private int homeBgItemResId;
	private int homeBgMemberMenuResId;
	private int homeBgMoreMenuResId;
	private int homeBgRepeatResId;
	private int homeBgResId;
	private int homeBgServiceMenuResId;
	private int homeBtnAssistantHighlihgResId;
	private int homeBtnAssistantNormalResId;
	private int homeBtnBackSelectorResId;
	private int homeBtnFavorableHighlihgResId;
	private int homeBtnFavorableNormalResId;
	private int homeBtnMemberHighlihgResId;
	private int homeBtnMemberNormalResId;
	private int homeBtnMoreHighlihgResId;
	private int homeBtnMoreNormalResId;
	private int homeBtnPriceHighlihgResId;
	private int homeBtnPriceNormalResId;
	private int homeBtnRightSelectorResId;
	private int homeBtnSearchHighlihgResId;
	private int homeBtnSearchNormalResId;
	private int homeBtnServiceHighlihgResId;
	private int homeBtnServiceNormalResId;
	private int homeDiamondBigSelectorResId;
	private int homeLogoResId;
	private int homeModuleBgRepeatResId;
	private int homeModuleBgResId;
	private int homeSettingIconHighlihgResId;
	private int homeSettingIconNormalResId;
	private int homeTopIconBeeResId;
	private int homeTopIconBgResId;
	private int homeTopIconFlagSelectorResId;
	private int homeTopbarBgResId;
	private int memberBtnDoneHighlihgResId;
	private int memberBtnDoneNormalResId;
	private int memberBtnQueryHighlihgResId;
	private int memberBtnQueryNormalResId;
	private int memberBtnTohandleHighlihgResId;
	private int memberBtnTohandleNormalResId;
	private int memberBtnUploadHighlihgResId;
	private int memberBtnUploadNormalResId;
	private int memberLogoHighlihgResId;
	private int memberLogoNormalResId;
	private int moduleLogoBgResId;
	private int moreBtnAboutHighlihgResId;
	private int moreBtnAboutNormalResId;
	private int moreBtnApprecommendHighlihgResId;
	private int moreBtnApprecommendNormalResId;
	private int moreBtnAppscoreHighlihgResId;
	private int moreBtnAppscoreNormalResId;
	private int moreBtnHelpHighlihgResId;
	private int moreBtnHelpNormalResId;
	private int moreBtnShareHighlihgResId;
	private int moreBtnShareNormalResId;
	private int moreLogoResId;
	private int serviceBtnClaimsguideHighlihgResId;
	private int serviceBtnClaimsguideNormalResId;
	private int serviceBtnClaimstatusHighlihgResId;
	private int serviceBtnClaimstatusNormalResId;
	private int serviceBtnDistributionHighlihgResId;
	private int serviceBtnDistributionNormalResId;
	private int serviceBtnInsurancereportHighlihgResId;
	private int serviceBtnInsurancereportNormalResId;
	private int serviceBtnLicensemarkingHighlihgResId;
	private int serviceBtnLicensemarkingNormalResId;
	private int serviceBtnServiceoutletsHighlihgResId;
	private int serviceBtnServiceoutletskingNormalResId;
	private int serviceUmbrellaHighlihgResId;
	private int serviceUmbrellaNormalResId;
	private int settingBgThemeSelectorResId;
	/**
	 * Unlike the block above, these m-prefixed fields carry their own short descriptions. Their
	 * accessors keep the lowercase m after get/set.
	 */
	private int mImageViewThemeResId; // 主题图片
	private int mImageViewMessageResId; // 消息接收图片
	private int mPonsitonBtnResId; // 地图界面定位按钮
	private int mSearchBtnResId; // 搜索按钮
	private int mMapToListBtnResId; // 地图转换到列表按钮
	// Dialog对话框相关的背景图片
	private int mDialogLeftIconResId;
	private int mDialogRightIconResId;
	private int mDialogBottomIconResId;
	private int mDialogTitleIconResId;
	private int mDialogContentIconResId;
	private int mDialogLeftBtnIconResId;
	private int mDialogRightBtnIconResId;

	// 附近列表界面相关
	private int mCompanyIconResId;
	private int mAddressIconResId;
	private int mPhoneIconResId;
	// 内容字体样式
	private int mFontContentStyleResId;

	// 公用背景图片
	private int mRepeatHomeBgResId;

	// head相关
	private int mHeadViewLeftResId;
	private int mHeadViewRightResId;
	private int mImageViewMessageSwithResId;
	// head左右文字颜色
	private int mHeadViewLeftTextColorId;
	private int mHeadViewRightTextColorId;

	// 首页 品牌展示
	private int homeLogo2ResId;

	/**
	 * Builds the shared instance on the first call. The constructor runs initStyle with whatever
	 * currentStyle holds at that moment. Later calls return that same object until setCurrentStyle
	 * installs a new one. Callers should fetch it again after a style switch rather than caching
	 * it.
	 */
	public static HomeStyle getCurrentStyleInstance() {
		// After the first creation, this branch is skipped. setCurrentStyle also assigns the field
		// whenever the code changes, so the field is not null from then on.
		if (sCurrentHomeStyle == null) {
			sCurrentHomeStyle = new HomeStyle();
		}
		return sCurrentHomeStyle;
	}

	/**
	 * Private, so only getCurrentStyleInstance and setCurrentStyle create instances. The
	 * constructor reads the static currentStyle rather than taking a parameter, so the style code
	 * must already be stored before it runs.
	 */
	private HomeStyle() {
		initStyle();
	}

	/**
	 * Returns the raw stored code. This may lie outside STYLE_YELLOW..STYLE_WHITE if a caller
	 * passed such a value, even though initStyle treated it as yellow.
	 */
	public static int getCurrentStyle() {
		return currentStyle;
	}

	/**
	 * Switches skins by code. Example: with the code at 0, setCurrentStyle(4) stores 4 and builds
	 * a new instance whose initStyle takes the STYLE_WHITE branch. A second setCurrentStyle(4)
	 * does nothing.
	 */
	public static void setCurrentStyle(int currentStyle) {
		// An equal code leaves the existing instance in place, including any IDs changed through
		// setters. Re-selecting the current style therefore does not reset those edits.
		if(currentStyle != HomeStyle.currentStyle) {
			// Must come before the constructor call. The constructor reads this static field, so
			// reversing the two lines would build the new instance from the old code.
			HomeStyle.currentStyle = currentStyle;
			// The previous object is left as it was. Any reference a caller obtained earlier keeps
			// reporting the old skin's IDs.
			sCurrentHomeStyle = new HomeStyle();
		}
	}

	/**
	 * Chooses a per-style initializer from the static code. It runs once per instance, inside the
	 * constructor, before the instance reaches any caller.
	 */
	private void initStyle() {
		switch (currentStyle) {
			case STYLE_YELLOW:
				initStyleYellow();
				break;
			// GREEN, BLUE and GRAY share one case that calls no initializer. Fields of an instance
			// built for these codes start at the int default and change only through setters.
			case STYLE_GREEN:
			case STYLE_BLUE:
			case STYLE_GRAY:
				break;
			case STYLE_WHITE:
				initStyleWhite();
				break;
			// Any code outside the five constants falls back to the yellow initializer. Example:
			// currentStyle 9 lands here and runs initStyleYellow, while getCurrentStyle still
			// returns 9.
			default:
				initStyleYellow();
				break;
		}
	}

	/**
	 * Reached for STYLE_YELLOW and for every unrecognised code. Runs during construction, so
	 * whatever it assigns is in place before getCurrentStyleInstance returns.
	 */
	private void initStyleYellow() {
	}

	/**
	 * Reached only when currentStyle equals STYLE_WHITE. Like the yellow initializer, it runs once
	 * per new instance.
	 */
	private void initStyleWhite() {

	}

	/**
	 * Getters read the shared instance. A value written through the matching setter, here
	 * setHomeBgResId further down, shows up here until a style switch replaces the object.
	 */
	public int getHomeBgResId() {
		return homeBgResId;
	}

	/**
	 * Its setter, setHomeDiamondBigSelectorResId, sits further down next to setHomeBgResId rather
	 * than beside this getter.
	 */
	public int getHomeDiamondBigSelectorResId() {
		return homeDiamondBigSelectorResId;
	}

	public int getHomeBgServiceMenuResId() {
		return homeBgServiceMenuResId;
	}

	/**
	 * Setters write into the shared instance, so the new ID is seen by every caller holding it.
	 * The value is dropped when setCurrentStyle builds a replacement, because the new object
	 * starts again from initStyle.
	 */
	public void setHomeBgServiceMenuResId(int homeBgServiceMenuResId) {
		this.homeBgServiceMenuResId = homeBgServiceMenuResId;
	}

	public int getHomeTopIconBgResId() {
		return homeTopIconBgResId;
	}

	public void setHomeTopIconBgResId(int homeTopIconBgResId) {
		this.homeTopIconBgResId = homeTopIconBgResId;
	}

	public int getHomeTopIconBeeResId() {
		return homeTopIconBeeResId;
	}

	public void setHomeTopIconBeeResId(int homeTopIconBeeResId) {
		this.homeTopIconBeeResId = homeTopIconBeeResId;
	}

	public int getHomeTopIconFlagSelectorResId() {
		return homeTopIconFlagSelectorResId;
	}

	/**
	 * The parameter name leaves out "Selector", but the value goes into
	 * homeTopIconFlagSelectorResId, the same field its getter reads.
	 */
	public void setHomeTopIconFlagSelectorResId(int homeTopIconFlagResId) {
		this.homeTopIconFlagSelectorResId = homeTopIconFlagResId;
	}

	/**
	 * First of the home-button Normal/Highlihg pairs. Each ID in a pair has its own getter and
	 * setter, so setting one leaves its partner unchanged.
	 */
	public int getHomeBtnAssistantNormalResId() {
		return homeBtnAssistantNormalResId;
	}

	public void setHomeBtnAssistantNormalResId(int homeBtnAssistantNormalResId) {
		this.homeBtnAssistantNormalResId = homeBtnAssistantNormalResId;
	}

	public int getHomeBtnAssistantHighlihgResId() {
		return homeBtnAssistantHighlihgResId;
	}

	public void setHomeBtnAssistantHighlihgResId(int homeBtnAssistantHighlihgResId) {
		this.homeBtnAssistantHighlihgResId = homeBtnAssistantHighlihgResId;
	}

	public int getHomeBtnMemberNormalResId() {
		return homeBtnMemberNormalResId;
	}

	public void setHomeBtnMemberNormalResId(int homeBtnMemberNormalResId) {
		this.homeBtnMemberNormalResId = homeBtnMemberNormalResId;
	}

	public int getHomeBtnMemberHighlihgResId() {
		return homeBtnMemberHighlihgResId;
	}

	public void setHomeBtnMemberHighlihgResId(int homeBtnMemberHighlihgResId) {
		this.homeBtnMemberHighlihgResId = homeBtnMemberHighlihgResId;
	}

	public int getHomeBtnMoreNormalResId() {
		return homeBtnMoreNormalResId;
	}

	public void setHomeBtnMoreNormalResId(int homeBtnMoreNormalResId) {
		this.homeBtnMoreNormalResId = homeBtnMoreNormalResId;
	}

	public int getHomeBtnMoreHighlihgResId() {
		return homeBtnMoreHighlihgResId;
	}

	public void setHomeBtnMoreHighlihgResId(int homeBtnMoreHighlihgResId) {
		this.homeBtnMoreHighlihgResId = homeBtnMoreHighlihgResId;
	}

	public int getHomeBtnSearchNormalResId() {
		return homeBtnSearchNormalResId;
	}

	public void setHomeBtnSearchNormalResId(int homeBtnSearchNormalResId) {
		this.homeBtnSearchNormalResId = homeBtnSearchNormalResId;
	}

	public int getHomeBtnSearchHighlihgResId() {
		return homeBtnSearchHighlihgResId;
	}

	public void setHomeBtnSearchHighlihgResId(int homeBtnSearchHighlihgResId) {
		this.homeBtnSearchHighlihgResId = homeBtnSearchHighlihgResId;
	}

	public int getHomeBtnPriceNormalResId() {
		return homeBtnPriceNormalResId;
	}

	public void setHomeBtnPriceNormalResId(int homeBtnPriceNormalResId) {
		this.homeBtnPriceNormalResId = homeBtnPriceNormalResId;
	}

	public int getHomeBtnPriceHighlihgResId() {
		return homeBtnPriceHighlihgResId;
	}

	public void setHomeBtnPriceHighlihgResId(int homeBtnPriceHighlihgResId) {
		this.homeBtnPriceHighlihgResId = homeBtnPriceHighlihgResId;
	}

	public int getHomeBtnServiceNormalResId() {
		return homeBtnServiceNormalResId;
	}

	public void setHomeBtnServiceNormalResId(int homeBtnServiceNormalResId) {
		this.homeBtnServiceNormalResId = homeBtnServiceNormalResId;
	}

	public int getHomeBtnServiceHighlihgResId() {
		return homeBtnServiceHighlihgResId;
	}

	public void setHomeBtnServiceHighlihgResId(int homeBtnServiceHighlihgResId) {
		this.homeBtnServiceHighlihgResId = homeBtnServiceHighlihgResId;
	}

	public int getHomeBtnFavorableNormalResId() {
		return homeBtnFavorableNormalResId;
	}

	public void setHomeBtnFavorableNormalResId(int homeBtnFavorableNormalResId) {
		this.homeBtnFavorableNormalResId = homeBtnFavorableNormalResId;
	}

	public int getHomeBtnFavorableHighlihgResId() {
		return homeBtnFavorableHighlihgResId;
	}

	public void setHomeBtnFavorableHighlihgResId(int homeBtnFavorableHighlihgResId) {
		this.homeBtnFavorableHighlihgResId = homeBtnFavorableHighlihgResId;
	}

	/**
	 * homeLogoResId and homeLogo2ResId are separate fields with separate accessor pairs. Setting
	 * one does not affect the other.
	 */
	public int getHomeLogoResId() {
		return homeLogoResId;
	}

	public void setHomeLogoResId(int homeLogoResId) {
		this.homeLogoResId = homeLogoResId;
	}

	public int getHomeTopbarBgResId() {
		return homeTopbarBgResId;
	}

	public void setHomeTopbarBgResId(int homeTopbarBgResId) {
		this.homeTopbarBgResId = homeTopbarBgResId;
	}

	/**
	 * The setters for homeBgResId and homeDiamondBigSelectorResId are placed here, away from their
	 * getters near the top of the accessors. They still write the same fields those getters read.
	 */
	public void setHomeBgResId(int homeBgResId) {
		this.homeBgResId = homeBgResId;
	}

	public void setHomeDiamondBigSelectorResId(int homeDiamondBigSelectorResId) {
		this.homeDiamondBigSelectorResId = homeDiamondBigSelectorResId;
	}

	/**
	 * Reads homeBgRepeatResId. This field is distinct from mRepeatHomeBgResId, which only
	 * getRepeatHomeBgResId reads, so setting this one does not change that getter's result.
	 */
	public int getHomeBgRepeatResId() {
		return homeBgRepeatResId;
	}

	public void setHomeBgRepeatResId(int homeBgRepeatResId) {
		this.homeBgRepeatResId = homeBgRepeatResId;
	}

	/**
	 * homeBgItemResId and homeBgItem2ResId are independent. The second pair's accessors appear
	 * further down.
	 */
	public int getHomeBgItemResId() {
		return homeBgItemResId;
	}

	public void setHomeBgItemResId(int homeBgItemResId) {
		this.homeBgItemResId = homeBgItemResId;
	}

	public int getHomeSettingIconNormalResId() {
		return homeSettingIconNormalResId;
	}

	public void setHomeSettingIconNormalResId(int homeSettingIconNormalResId) {
		this.homeSettingIconNormalResId = homeSettingIconNormalResId;
	}

	public int getHomeSettingIconHighlihgResId() {
		return homeSettingIconHighlihgResId;
	}

	public void setHomeSettingIconHighlihgResId(int homeSettingIconHighlihgResId) {
		this.homeSettingIconHighlihgResId = homeSettingIconHighlihgResId;
	}

	/**
	 * Start of the service-button Normal/Highlihg pairs. They follow the same independent get/set
	 * pattern as the home buttons.
	 */
	public int getServiceBtnLicensemarkingNormalResId() {
		return serviceBtnLicensemarkingNormalResId;
	}

	public void setServiceBtnLicensemarkingNormalResId(int serviceBtnLicensemarkingNormalResId) {
		this.serviceBtnLicensemarkingNormalResId = serviceBtnLicensemarkingNormalResId;
	}

	public int getServiceBtnLicensemarkingHighlihgResId() {
		return serviceBtnLicensemarkingHighlihgResId;
	}

	public void setServiceBtnLicensemarkingHighlihgResId(int serviceBtnLicensemarkingHighlihgResId) {
		this.serviceBtnLicensemarkingHighlihgResId = serviceBtnLicensemarkingHighlihgResId;
	}

	public int getServiceBtnDistributionNormalResId() {
		return serviceBtnDistributionNormalResId;
	}

	public void setServiceBtnDistributionNormalResId(int serviceBtnDistributionNormalResId) {
		this.serviceBtnDistributionNormalResId = serviceBtnDistributionNormalResId;
	}

	public int getServiceBtnDistributionHighlihgResId() {
		return serviceBtnDistributionHighlihgResId;
	}

	public void setServiceBtnDistributionHighlihgResId(int serviceBtnDistributionHighlihgResId) {
		this.serviceBtnDistributionHighlihgResId = serviceBtnDistributionHighlihgResId;
	}

	public int getServiceBtnInsurancereportNormalResId() {
		return serviceBtnInsurancereportNormalResId;
	}

	public void setServiceBtnInsurancereportNormalResId(int serviceBtnInsurancereportNormalResId) {
		this.serviceBtnInsurancereportNormalResId = serviceBtnInsurancereportNormalResId;
	}

	public int getServiceBtnInsurancereportHighlihgResId() {
		return serviceBtnInsurancereportHighlihgResId;
	}

	public void setServiceBtnInsurancereportHighlihgResId(int serviceBtnInsurancereportHighlihgResId) {
		this.serviceBtnInsurancereportHighlihgResId = serviceBtnInsurancereportHighlihgResId;
	}

	public int getServiceBtnClaimstatusNormalResId() {
		return serviceBtnClaimstatusNormalResId;
	}

	public void setServiceBtnClaimstatusNormalResId(int serviceBtnClaimstatusNormalResId) {
		this.serviceBtnClaimstatusNormalResId = serviceBtnClaimstatusNormalResId;
	}

	public int getServiceBtnClaimstatusHighlihgResId() {
		return serviceBtnClaimstatusHighlihgResId;
	}

	public void setServiceBtnClaimstatusHighlihgResId(int serviceBtnClaimstatusHighlihgResId) {
		this.serviceBtnClaimstatusHighlihgResId = serviceBtnClaimstatusHighlihgResId;
	}

	/**
	 * This getter and its setter spell the name with "Serviceoutletsking", while the Highlihg
	 * accessors below use "Serviceoutlets". Searches for this button must cover both spellings.
	 */
	public int getServiceBtnServiceoutletskingNormalResId() {
		return serviceBtnServiceoutletskingNormalResId;
	}

	public void setServiceBtnServiceoutletskingNormalResId(int serviceBtnServiceoutletskingNormalResId) {
		this.serviceBtnServiceoutletskingNormalResId = serviceBtnServiceoutletskingNormalResId;
	}

	/**
	 * The Highlihg partner of serviceBtnServiceoutletskingNormalResId, stored in its own field
	 * under the shorter spelling.
	 */
	public int getServiceBtnServiceoutletsHighlihgResId() {
		return serviceBtnServiceoutletsHighlihgResId;
	}

	public void setServiceBtnServiceoutletsHighlihgResId(int serviceBtnServiceoutletsHighlihgResId) {
		this.serviceBtnServiceoutletsHighlihgResId = serviceBtnServiceoutletsHighlihgResId;
	}

	public int getServiceBtnClaimsguideNormalResId() {
		return serviceBtnClaimsguideNormalResId;
	}

	public void setServiceBtnClaimsguideNormalResId(int serviceBtnClaimsguideNormalResId) {
		this.serviceBtnClaimsguideNormalResId = serviceBtnClaimsguideNormalResId;
	}

	public int getServiceBtnClaimsguideHighlihgResId() {
		return serviceBtnClaimsguideHighlihgResId;
	}

	public void setServiceBtnClaimsguideHighlihgResId(int serviceBtnClaimsguideHighlihgResId) {
		this.serviceBtnClaimsguideHighlihgResId = serviceBtnClaimsguideHighlihgResId;
	}

	public int getServiceUmbrellaNormalResId() {
		return serviceUmbrellaNormalResId;
	}

	public void setServiceUmbrellaNormalResId(int serviceUmbrellaNormalResId) {
		this.serviceUmbrellaNormalResId = serviceUmbrellaNormalResId;
	}

	public int getServiceUmbrellaHighlihgResId() {
		return serviceUmbrellaHighlihgResId;
	}

	public void setServiceUmbrellaHighlihgResId(int serviceUmbrellaHighlihgResId) {
		this.serviceUmbrellaHighlihgResId = serviceUmbrellaHighlihgResId;
	}

	public int getModuleLogoBgResId() {
		return moduleLogoBgResId;
	}

	public void setModuleLogoBgResId(int moduleLogoBgResId) {
		this.moduleLogoBgResId = moduleLogoBgResId;
	}

	/**
	 * The getter uses "Logo", but the setter's parameter is named with "Icon". Both refer to
	 * memberLogoNormalResId.
	 */
	public int getMemberLogoNormalResId() {
		return memberLogoNormalResId;
	}

	public void setMemberLogoNormalResId(int memberIconNormalResId) {
		this.memberLogoNormalResId = memberIconNormalResId;
	}

	/**
	 * Reads memberLogoHighlihgResId, the same field getMemberLogoHighlihgResId returns further
	 * down. The two getters always agree.
	 */
	public int getMemberIconHighlihgResId() {
		return memberLogoHighlihgResId;
	}

	/**
	 * Writes the same field as setMemberLogoHighlihgResId. Whichever of the two setters ran last
	 * decides the value both getters return.
	 */
	public void setMemberIconHighlihgResId(int memberIconHighlihgResId) {
		this.memberLogoHighlihgResId = memberIconHighlihgResId;
	}

	public int getMemberBtnQueryNormalResId() {
		return memberBtnQueryNormalResId;
	}

	public void setMemberBtnQueryNormalResId(int memberBtnQueryNormalResId) {
		this.memberBtnQueryNormalResId = memberBtnQueryNormalResId;
	}

	public int getMemberBtnQueryHighlihgResId() {
		return memberBtnQueryHighlihgResId;
	}

	public void setMemberBtnQueryHighlihgResId(int memberBtnQueryHighlihgResId) {
		this.memberBtnQueryHighlihgResId = memberBtnQueryHighlihgResId;
	}

	public int getMemberBtnUploadNormalResId() {
		return memberBtnUploadNormalResId;
	}

	public void setMemberBtnUploadNormalResId(int memberBtnUploadNormalResId) {
		this.memberBtnUploadNormalResId = memberBtnUploadNormalResId;
	}

	public int getMemberBtnUploadHighlihgResId() {
		return memberBtnUploadHighlihgResId;
	}

	public void setMemberBtnUploadHighlihgResId(int memberBtnUploadHighlihgResId) {
		this.memberBtnUploadHighlihgResId = memberBtnUploadHighlihgResId;
	}

	public int getMemberBtnTohandleNormalResId() {
		return memberBtnTohandleNormalResId;
	}

	public void setMemberBtnTohandleNormalResId(int memberBtnTohandleNormalResId) {
		this.memberBtnTohandleNormalResId = memberBtnTohandleNormalResId;
	}

	public int getMemberBtnTohandleHighlihgResId() {
		return memberBtnTohandleHighlihgResId;
	}

	public void setMemberBtnTohandleHighlihgResId(int memberBtnTohandleHighlihgResId) {
		this.memberBtnTohandleHighlihgResId = memberBtnTohandleHighlihgResId;
	}

	public int getMemberBtnDoneNormalResId() {
		return memberBtnDoneNormalResId;
	}

	public void setMemberBtnDoneNormalResId(int memberBtnDoneNormalResId) {
		this.memberBtnDoneNormalResId = memberBtnDoneNormalResId;
	}

	public int getMemberBtnDoneHighlihgResId() {
		return memberBtnDoneHighlihgResId;
	}

	public void setMemberBtnDoneHighlihgResId(int memberBtnDoneHighlihgResId) {
		this.memberBtnDoneHighlihgResId = memberBtnDoneHighlihgResId;
	}

	/**
	 * The assistant logo Normal accessors use "Logo" in their names, while the Highlihg ones use
	 * "Icon". Both pairs still operate on assistantLogo fields.
	 */
	public int getAssistantLogoNormalResId() {
		return assistantLogoNormalResId;
	}

	public void setAssistantLogoNormalResId(int assistantIconNormalResId) {
		this.assistantLogoNormalResId = assistantIconNormalResId;
	}

	/**
	 * Reads assistantLogoHighlihgResId. Unlike the member logo, this field has only this one
	 * "Icon"-named accessor pair.
	 */
	public int getAssistantIconHighlihgResId() {
		return assistantLogoHighlihgResId;
	}

	public void setAssistantIconHighlihgResId(int assistantIconHighlihgResId) {
		this.assistantLogoHighlihgResId = assistantIconHighlihgResId;
	}

	/**
	 * Start of the assistant-button Normal/Highlihg pairs. The chauffeur and FreenaVigation pairs
	 * for the same group appear much further down.
	 */
	public int getAssistantBtnFuelwearNormalResId() {
		return assistantBtnFuelwearNormalResId;
	}

	public void setAssistantBtnFuelwearNormalResId(int assistantBtnFuelwearNormalResId) {
		this.assistantBtnFuelwearNormalResId = assistantBtnFuelwearNormalResId;
	}

	public int getAssistantBtnFuelwearHighlihgResId() {
		return assistantBtnFuelwearHighlihgResId;
	}

	public void setAssistantBtnFuelwearHighlihgResId(int assistantBtnFuelwearHighlihgResId) {
		this.assistantBtnFuelwearHighlihgResId = assistantBtnFuelwearHighlihgResId;
	}

	public int getAssistantBtnBreakrulesNormalResId() {
		return assistantBtnBreakrulesNormalResId;
	}

	public void setAssistantBtnBreakrulesNormalResId(int assistantBtnBreakrulesNormalResId) {
		this.assistantBtnBreakrulesNormalResId = assistantBtnBreakrulesNormalResId;
	}

	public int getAssistantBtnBreakrulesHighlihgResId() {
		return assistantBtnBreakrulesHighlihgResId;
	}

	public void setAssistantBtnBreakrulesHighlihgResId(int assistantBtnBreakrulesHighlihgResId) {
		this.assistantBtnBreakrulesHighlihgResId = assistantBtnBreakrulesHighlihgResId;
	}

	public int getAssistantBtnReminderNormalResId() {
		return assistantBtnReminderNormalResId;
	}

	public void setAssistantBtnReminderNormalResId(int assistantBtnReminderNormalResId) {
		this.assistantBtnReminderNormalResId = assistantBtnReminderNormalResId;
	}

	public int getAssistantBtnReminderHighlihgResId() {
		return assistantBtnReminderHighlihgResId;
	}

	public void setAssistantBtnReminderHighlihgResId(int assistantBtnReminderHighlihgResId) {
		this.assistantBtnReminderHighlihgResId = assistantBtnReminderHighlihgResId;
	}

	public int getAssistantBtnAlcoholtestNormalResId() {
		return assistantBtnAlcoholtestNormalResId;
	}

	public void setAssistantBtnAlcoholtestNormalResId(int assistantBtnAlcoholtestNormalResId) {
		this.assistantBtnAlcoholtestNormalResId = assistantBtnAlcoholtestNormalResId;
	}

	public int getAssistantBtnAlcoholtestHighlihgResId() {
		return assistantBtnAlcoholtestHighlihgResId;
	}

	public void setAssistantBtnAlcoholtestHighlihgResId(int assistantBtnAlcoholtestHighlihgResId) {
		this.assistantBtnAlcoholtestHighlihgResId = assistantBtnAlcoholtestHighlihgResId;
	}

	public int getAssistantBtnAddNormalResId() {
		return assistantBtnAddNormalResId;
	}

	public void setAssistantBtnAddNormalResId(int assistantBtnAddNormalResId) {
		this.assistantBtnAddNormalResId = assistantBtnAddNormalResId;
	}

	public int getAssistantBtnAddHighlihgResId() {
		return assistantBtnAddHighlihgResId;
	}

	public void setAssistantBtnAddHighlihgResId(int assistantBtnAddHighlihgResId) {
		this.assistantBtnAddHighlihgResId = assistantBtnAddHighlihgResId;
	}

	/**
	 * Back and right selector IDs and the setting theme selector are each stored as a single ID,
	 * with no Normal/Highlihg split.
	 */
	public int getHomeBtnBackSelectorResId() {
		return homeBtnBackSelectorResId;
	}

	public void setHomeBtnBackSelectorResId(int homeBtnBackSelectorResId) {
		this.homeBtnBackSelectorResId = homeBtnBackSelectorResId;
	}

	public int getSettingBgThemeSelectorResId() {
		return settingBgThemeSelectorResId;
	}

	public void setSettingBgThemeSelectorResId(int settingBgThemeSelectorResId) {
		this.settingBgThemeSelectorResId = settingBgThemeSelectorResId;
	}

	public int getHomeBtnRightSelectorResId() {
		return homeBtnRightSelectorResId;
	}

	public void setHomeBtnRightSelectorResId(int homeBtnRightSelectorResId) {
		this.homeBtnRightSelectorResId = homeBtnRightSelectorResId;
	}

	public int getHomeBgItem2ResId() {
		return homeBgItem2ResId;
	}

	public void setHomeBgItem2ResId(int homeBgItem2ResId) {
		this.homeBgItem2ResId = homeBgItem2ResId;
	}

	/**
	 * The setter parameter is named moreIconResId, but the value lands in moreLogoResId, the field
	 * this getter reads.
	 */
	public int getMoreLogoResId() {
		return moreLogoResId;
	}

	public void setMoreLogoResId(int moreIconResId) {
		this.moreLogoResId = moreIconResId;
	}

	/**
	 * Start of the "more" menu button pairs. Each Normal and Highlihg ID is independent, as in the
	 * other groups.
	 */
	public int getMoreBtnAppscoreNormalResId() {
		return moreBtnAppscoreNormalResId;
	}

	public void setMoreBtnAppscoreNormalResId(int moreBtnAppscoreNormalResId) {
		this.moreBtnAppscoreNormalResId = moreBtnAppscoreNormalResId;
	}

	public int getMoreBtnAppscoreHighlihgResId() {
		return moreBtnAppscoreHighlihgResId;
	}

	public void setMoreBtnAppscoreHighlihgResId(int moreBtnAppscoreHighlihgResId) {
		this.moreBtnAppscoreHighlihgResId = moreBtnAppscoreHighlihgResId;
	}

	public int getMoreBtnApprecommendNormalResId() {
		return moreBtnApprecommendNormalResId;
	}

	public void setMoreBtnApprecommendNormalResId(int moreBtnApprecommendNormalResId) {
		this.moreBtnApprecommendNormalResId = moreBtnApprecommendNormalResId;
	}

	public int getMoreBtnApprecommendHighlihgResId() {
		return moreBtnApprecommendHighlihgResId;
	}

	public void setMoreBtnApprecommendHighlihgResId(int moreBtnApprecommendHighlihgResId) {
		this.moreBtnApprecommendHighlihgResId = moreBtnApprecommendHighlihgResId;
	}

	public int getMoreBtnHelpNormalResId() {
		return moreBtnHelpNormalResId;
	}

	public void setMoreBtnHelpNormalResId(int moreBtnHelpNormalResId) {
		this.moreBtnHelpNormalResId = moreBtnHelpNormalResId;
	}

	public int getMoreBtnHelpHighlihgResId() {
		return moreBtnHelpHighlihgResId;
	}

	public void setMoreBtnHelpHighlihgResId(int moreBtnHelpHighlihgResId) {
		this.moreBtnHelpHighlihgResId = moreBtnHelpHighlihgResId;
	}

	public int getMoreBtnAboutNormalResId() {
		return moreBtnAboutNormalResId;
	}

	public void setMoreBtnAboutNormalResId(int moreBtnAboutNormalResId) {
		this.moreBtnAboutNormalResId = moreBtnAboutNormalResId;
	}

	public int getMoreBtnAboutHighlihgResId() {
		return moreBtnAboutHighlihgResId;
	}

	public void setMoreBtnAboutHighlihgResId(int moreBtnAboutHighlihgResId) {
		this.moreBtnAboutHighlihgResId = moreBtnAboutHighlihgResId;
	}

	public int getMoreBtnShareNormalResId() {
		return moreBtnShareNormalResId;
	}

	public void setMoreBtnShareNormalResId(int moreBtnShareNormalResId) {
		this.moreBtnShareNormalResId = moreBtnShareNormalResId;
	}

	public int getMoreBtnShareHighlihgResId() {
		return moreBtnShareHighlihgResId;
	}

	public void setMoreBtnShareHighlihgResId(int moreBtnShareHighlihgResId) {
		this.moreBtnShareHighlihgResId = moreBtnShareHighlihgResId;
	}

	/**
	 * homeModuleBgResId and homeModuleBgRepeatResId are separate fields. The home background has a
	 * similar split between homeBgResId and homeBgRepeatResId.
	 */
	public int getHomeModuleBgResId() {
		return homeModuleBgResId;
	}

	public void setHomeModuleBgResId(int homeModuleBgResId) {
		this.homeModuleBgResId = homeModuleBgResId;
	}

	public int getHomeModuleBgRepeatResId() {
		return homeModuleBgRepeatResId;
	}

	public void setHomeModuleBgRepeatResId(int homeModuleBgRepeatResId) {
		this.homeModuleBgRepeatResId = homeModuleBgRepeatResId;
	}

	/**
	 * These assistant-button pairs belong with the group that starts at the Fuelwear accessors.
	 * They are placed here, apart from that group.
	 */
	public int getAssistantBtnChauffeurNormalResId() {
		return assistantBtnChauffeurNormalResId;
	}

	public void setAssistantBtnChauffeurNormalResId(int assistantBtnChauffeurNormalResId) {
		this.assistantBtnChauffeurNormalResId = assistantBtnChauffeurNormalResId;
	}

	public int getAssistantBtnChauffeurHighlihgResId() {
		return assistantBtnChauffeurHighlihgResId;
	}

	public void setAssistantBtnChauffeurHighlihgResId(int assistantBtnChauffeurHighlihgResId) {
		this.assistantBtnChauffeurHighlihgResId = assistantBtnChauffeurHighlihgResId;
	}

	public int getAssistantBtnFreenaVigationNormalResId() {
		return assistantBtnFreenaVigationNormalResId;
	}

	public void setAssistantBtnFreenaVigationNormalResId(int assistantBtnFreenaVigationNormalResId) {
		this.assistantBtnFreenaVigationNormalResId = assistantBtnFreenaVigationNormalResId;
	}

	public int getAssistantBtnFreenaVigationHighlihgResId() {
		return assistantBtnFreenaVigationHighlihgResId;
	}

	public void setAssistantBtnFreenaVigationHighlihgResId(int assistantBtnFreenaVigationHighlihgResId) {
		this.assistantBtnFreenaVigationHighlihgResId = assistantBtnFreenaVigationHighlihgResId;
	}

	/**
	 * Menu background IDs for the member, assistant and more menus. The service menu's pair sits
	 * near the top of the accessors.
	 */
	public int getHomeBgMemberMenuResId() {
		return homeBgMemberMenuResId;
	}

	public void setHomeBgMemberMenuResId(int homeBgMemberMenuResId) {
		this.homeBgMemberMenuResId = homeBgMemberMenuResId;
	}

	public int getHomeBgAssistantMenuResId() {
		return homeBgAssistantMenuResId;
	}

	public void setHomeBgAssistantMenuResId(int homeBgAssistantMenuResId) {
		this.homeBgAssistantMenuResId = homeBgAssistantMenuResId;
	}

	public int getHomeBgMoreMenuResId() {
		return homeBgMoreMenuResId;
	}

	public void setHomeBgMoreMenuResId(int homeBgMoreMenuResId) {
		this.homeBgMoreMenuResId = homeBgMoreMenuResId;
	}

	/**
	 * Header left/right image IDs. The matching text color IDs further down have getters but no
	 * setters.
	 */
	public int getmHeadViewLeftResId() {
		return mHeadViewLeftResId;
	}

	public void setmHeadViewLeftResId(int mHeadViewLeftResId) {
		this.mHeadViewLeftResId = mHeadViewLeftResId;
	}

	public int getmHeadViewRightResId() {
		return mHeadViewRightResId;
	}

	public void setmHeadViewRightResId(int mHeadViewRightResId) {
		this.mHeadViewRightResId = mHeadViewRightResId;
	}
	public int getmImageViewThemeResId() {
		return mImageViewThemeResId;
	}

	public void setmImageViewThemeResId(int mImageViewThemeResId) {
		this.mImageViewThemeResId = mImageViewThemeResId;
	}

	public int getmImageViewMessageResId() {
		return mImageViewMessageResId;
	}

	public void setmImageViewMessageResId(int mImageViewMessageResId) {
		this.mImageViewMessageResId = mImageViewMessageResId;
	}

	/**
	 * mImageViewMessageSwithResId is separate from mImageViewMessageResId. Each keeps its own
	 * value.
	 */
	public int getmImageViewMessageSwithResId() {
		return mImageViewMessageSwithResId;
	}

	public void setmImageViewMessageSwithResId(int mImageViewMessageSwithResId) {
		this.mImageViewMessageSwithResId = mImageViewMessageSwithResId;
	}

	/**
	 * Map-screen button IDs, per the field comments: positioning, search, and map-to-list.
	 * mSearchBtnResId is separate from the home search pair homeBtnSearchNormal/Highlihg.
	 */
	public int getmPonsitonBtnResId() {
		return mPonsitonBtnResId;
	}

	public void setmPonsitonBtnResId(int mPonsitonBtnResId) {
		this.mPonsitonBtnResId = mPonsitonBtnResId;
	}

	public int getmSearchBtnResId() {
		return mSearchBtnResId;
	}

	public void setmSearchBtnResId(int mSearchBtnResId) {
		this.mSearchBtnResId = mSearchBtnResId;
	}

	public int getmMapToListBtnResId() {
		return mMapToListBtnResId;
	}

	public void setmMapToListBtnResId(int mMapToListBtnResId) {
		this.mMapToListBtnResId = mMapToListBtnResId;
	}

	/**
	 * Icons for the nearby list screen: company, address and phone. Each has a plain get/set pair.
	 */
	public int getmCompanyIconResId() {
		return mCompanyIconResId;
	}

	public void setmCompanyIconResId(int mCompanyIconResId) {
		this.mCompanyIconResId = mCompanyIconResId;
	}

	public int getmAddressIconResId() {
		return mAddressIconResId;
	}

	public void setmAddressIconResId(int mAddressIconResId) {
		this.mAddressIconResId = mAddressIconResId;
	}

	public int getmPhoneIconResId() {
		return mPhoneIconResId;
	}

	public void setmPhoneIconResId(int mPhoneIconResId) {
		this.mPhoneIconResId = mPhoneIconResId;
	}

	/**
	 * According to its field comment, this holds a content font style ID rather than an image ID.
	 * The accessors handle it as an int like every other field.
	 */
	public int getmFontContentStyleResId() {
		return mFontContentStyleResId;
	}

	public void setmFontContentStyleResId(int mFontContentStyleResId) {
		this.mFontContentStyleResId = mFontContentStyleResId;
	}

	/**
	 * A second accessor pair for memberLogoHighlihgResId, alongside getMemberIconHighlihgResId and
	 * setMemberIconHighlihgResId. Both pairs share one field.
	 */
	public int getMemberLogoHighlihgResId() {
		return memberLogoHighlihgResId;
	}

	public void setMemberLogoHighlihgResId(int memberLogoHighlihgResId) {
		this.memberLogoHighlihgResId = memberLogoHighlihgResId;
	}

	/**
	 * Dialog background piece IDs. Each piece, including the left and right button images, is set
	 * on its own, so a skin must assign every one to change them all.
	 */
	public int getmDialogLeftIconResId() {
		return mDialogLeftIconResId;
	}

	public void setmDialogLeftIconResId(int mDialogLeftIconResId) {
		this.mDialogLeftIconResId = mDialogLeftIconResId;
	}

	public int getmDialogRightIconResId() {
		return mDialogRightIconResId;
	}

	public void setmDialogRightIconResId(int mDialogRightIconResId) {
		this.mDialogRightIconResId = mDialogRightIconResId;
	}

	public int getmDialogBottomIconResId() {
		return mDialogBottomIconResId;
	}

	public void setmDialogBottomIconResId(int mDialogBottomIconResId) {
		this.mDialogBottomIconResId = mDialogBottomIconResId;
	}

	public int getmDialogTitleIconResId() {
		return mDialogTitleIconResId;
	}

	public void setmDialogTitleIconResId(int mDialogTitleIconResId) {
		this.mDialogTitleIconResId = mDialogTitleIconResId;
	}

	public int getmDialogContentIconResId() {
		return mDialogContentIconResId;
	}

	public void setmDialogContentIconResId(int mDialogContentIconResId) {
		this.mDialogContentIconResId = mDialogContentIconResId;
	}

	public int getmDialogLeftBtnIconResId() {
		return mDialogLeftBtnIconResId;
	}

	public void setmDialogLeftBtnIconResId(int mDialogLeftBtnIconResId) {
		this.mDialogLeftBtnIconResId = mDialogLeftBtnIconResId;
	}

	public int getmDialogRightBtnIconResId() {
		return mDialogRightBtnIconResId;
	}

	public void setmDialogRightBtnIconResId(int mDialogRightBtnIconResId) {
		this.mDialogRightBtnIconResId = mDialogRightBtnIconResId;
	}

	/**
	 * Reads mRepeatHomeBgResId. There is no setter, so only code inside this class, such as the
	 * style initializers, can assign it.
	 */
	public int getRepeatHomeBgResId() {
		return mRepeatHomeBgResId;
	}

	/**
	 * No setter exists for this value or its right-hand partner. Callers can only read what was
	 * assigned inside the class during construction.
	 */
	public int getmHeadViewLeftTextColorId() {
		return mHeadViewLeftTextColorId;
	}

	public int getmHeadViewRightTextColorId() {
		return mHeadViewRightTextColorId;
	}

	/**
	 * Brand-display logo per the field comment. It is independent of homeLogoResId.
	 */
	public int getHomeLogo2ResId() {
		return homeLogo2ResId;
	}

	/**
	 * The last setter. Like the others, it changes only the current shared instance, so the value
	 * lasts until setCurrentStyle installs a new one.
	 */
	public void setHomeLogo2ResId(int homeLogo2ResId) {
		this.homeLogo2ResId = homeLogo2ResId;
	}
}
