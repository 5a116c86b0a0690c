/*
 * Holds the game's fixed text tables and its shared images and sprites as static fields, with one
 * load method per screen that takes a boolean: true fills that screen's fields from resource
 * paths, false sets them to null (several also clear fields on GameCanvas.spriteStore and call
 * System.gc()). The constructor must run first, because it allocates the static arrays that
 * loadMenu, loadChooseScreen, loadPkScreen, loadGamingScreen and loadMoreGame index into; it also
 * loads the loading-screen assets. Screens share fields such as softKeyImage, helpBgSprite,
 * arrowRoleImage and roleSprites. An unload branch nulls a shared field whichever screen loaded
 * it, so the old screen should be unloaded before the next is loaded; the reverse order leaves the
 * new screen with null fields. loadGamingScreen gets its ready-screen assets through
 * loadGameReady, and its own unload branch clears those same fields.
 */
import javax.microedition.lcdui.Image;

/**
 * Every field except vibrationOptions is static, so an instance matters mainly for the
 * constructor's side effects, and each new instance reallocates the shared arrays and drops what
 * they held. Several text tables line up by index. storyDialogues and tutorialHints both have 20
 * entries on the same topic at each index, with 15 and 16 being the key-1 and key-3 prompts in
 * both. shopItems and shopPrices pair their 8 entries by index, and the two smsPrompts match the
 * first two shop items. levelNames holds 20 names, five for each of four chapters.
 */
public class GameAssets
{
	// ===== 音频路径 =====
	public static final String[] midiFiles = {"/midi/menu.mid", "/midi/game.mid"};
	
	// ===== 倒计时提示 =====
	public static final String[] countdownHints = {
		"躲炸弹：玩家通过上下左右来控制角色的行走，从而躲避出现在身旁的水泡。　　提示：精确走位是十分必要的，在后期切忌乱冲乱撞。",
		"炸图形：玩家根据示例图形的形状，使地面上的图形一致。提示：大局观和炸的顺序很重要！",
		"捡金币：本关是为你特别准备的赏金地图——宝物仓库，由于时间有限，所以一定要抓紧时间吃更多的金币哟！"
	};
	
	/**
	 * The only instance field, so each GameAssets object has its own array: index 0 is a question
	 * and indexes 1 and 2 are the yes and no replies.
	 */
	public String[] vibrationOptions = {"是否开启音乐？",  "是", "否"};
	// ===== 游戏介绍 =====
	public static final String[] gameIntro = {
		"游戏名字：泡泡Ｑ堂",
		"游戏简介：２０１２年前必玩的游戏大作泡泡Ｑ堂，细腻的操作手感配以六位充满个性人物，危机重重的躲炸弹关卡，惊险刺激的ＢＯＳＳ关卡，争分夺秒的金币关卡再配以精心打造的游戏关卡，带玩家破冰川、走密林、穿沙漠、灭海盗，与拥有高智能ＡＩ的ＮＰＣ一较高下，堪比网游，您手机休闲的不二选择。",
		"操作说明：数字键２、４、６、８：控制人物四向跑动。数字键５：施放炸弹。数字键０：使用道具“飞针”。数字键１：施放“遥控炸弹”。数字键３：引爆“遥控炸弹”。左软键：游戏菜单。"
	};	

	// ===== 剧情对话 =====
	public static final String[] storyDialogues = {"啊！？我怎么会被冰块围着啊＝ｏ＝等我推开它们，嘿嘿（￣▽￣）",
		"哇，今天这些雪块就由我来清理吧。",
		"这个水泡，能增加放泡泡的数量，等我吃掉先（￣ˇ￣）",
		"秘制果汁！能增加泡泡的威力哦，看来这趟能吃很饱。",
		"传说中的阿迪王，穿上赛跑肯定比牛祥还快，Ｗｏ！",
		"这不是神莱拳套吗？能将泡泡击飞的拳套。",
		"那里出现了一个泡泡，等我用神莱拳套把它打飞。",
		"这盾牌，捡了就能无敌一段时间了，很好很强大。",
		"幸好我刚刚捡取了盾牌，让我毫发无伤。",
		"钱不是万能的，但是没钱是万万不能的！",
		"物价高，物价涨，出金币是必须的，嘿嘿。",
		"钻石恒久远，一颗永留传，我这辈子值了。",
		"怎么突然那么多水泡包围着我，救命啊！",
		"被水泡包着，幸好身上有个飞镖，等我把泡泡刺穿。",
		"我还有个遥控炸弹，爆炸时间自由控制，我的炸弹听我的！",
		"请按数字键１放出遥控炸弹",
		"请按数字键３引爆",
		"听说这恶魔面具一定机率能使人的速度增加到最快，但也可能使人晕头转向。",
		"陆战之王坦克，虽然是山寨的，但威力一定是很给力的。",
		"那个就是我的对手吧，看来灭了这货就是任务的终点。"
	};

	// ===== 教学提示 =====
	public static final String[] tutorialHints = {
		"请使用数字键２。４。６。８键或导航键将冰块推开",
		"请走到雪块边上，按５键放出泡泡，将雪块炸掉。记得放了泡泡要走开哦。",
		"水泡多获得一个，就能多放一个泡泡。",
		"秘制果汁多获得一个，泡泡的威力就会增加一格。",
		"鞋子能提升角色的移动速度，得到的越多，跑的越快。",
		"拾取神莱拳套后可以把身边的泡泡打飞。",
		"请往泡泡的方向走去并接触泡泡，将其击飞。",
		"盾牌在拾取后的１０秒钟之内能抵挡敌人的一次水柱攻击。",
		"幸好你刚刚捡取了盾牌，让你毫发无伤。",
		"游戏中货币能提高你的游戏得分，拾取越多分数越高。",
		"游戏中货币能提高你的游戏得分，拾取越多分数越高。",
		"游戏中货币能提高你的游戏得分，拾取越多分数越高。",
		"颤抖吧，凡人！",
		"请按数字键０使用飞镖把泡泡刺穿自救",
		"遥控炸弹，数字键１放出，数字键３引爆。最多同时放出１个遥控炸弹。",
		"请按数字键１放出遥控炸弹",
		"请按数字键３引爆",
		"恶魔面具的两种效果都有一定机率，就看你的运气如何能获得哪个效果了。",
		"人物坐上坦克后，移动速度提升，你已经可以１ｖｓ５了。",
		"用泡泡将敌人杀死，本教学关卡就算是毕业了。"
	};

	// ===== 游戏关卡提示数据 =====
	public static final String[] rectItemTips = {
		"【新手提示】水泡：最基本而且最重要的道具，增加角色放泡泡的数量。多获得一个，就能多放一个泡泡。",
		"【新手提示】鞋子：提升角色的移动速度，得到的越多，跑的越快。",
		"【新手提示】药水：蓝色的水瓶，可以增加角色泡泡的威力。多获得一个，泡泡的威力就会增加一格。",
		"【新手提示】飞镖：如果不慎被泡泡困住，可以使用它（数字键０）脱离危险。",
		"【新手提示】恶魔头：使得玩家的操作反向或使您角色的速度增加到最快。",
		"【新手提示】拳套：可以把身边的泡泡打飞。",
		"【新手提示】盾牌：可在１０秒钟之内抵挡敌人的水柱。",
		"【新手提示】银钱币：增加玩家１０【泡泡币】",
		"【新手提示】金钱币：增加玩家３０【泡泡币】",
		"【新手提示】钻石：增加玩家１００【泡泡币】"
	};

	// ===== 游戏状态提示 =====
	public static final String[] networkStatus = {
		"网络数据下载中",
		"玩家数据上传中",
		"挑战中心",
		"返回游戏"
	};

	// ===== 挑战选项 =====
	public static final String[] challengeOptions = {"开始挑战", "更换对手"};

	// ===== 商店物品名称 =====
	public static final String[] shopItems = {
		"购买泡泡徽章", "购买超级大礼包", "兑换救命飞镖",
		"兑换定时炸弹", "开通特殊人物", "开通特殊人物",
		"徽章兑换金币", "金币兑换徽章"
	};

	// ===== 商店价格说明 =====
	public static final String[] shopPrices = {
		"２元兑换２００徽章", "２元兑换１个超级大礼包",
		"６００金币兑换１个飞镖", "１徽章兑换定时炸弹５个",
		"８０徽章开通特殊人物１", "８０徽章开通特殊人物２",
		"金币", "徽章"
	};

	// ===== SMS 提示信息 =====
	public static final String[] smsPrompts = {
		"打造最强泡泡小斗士，完美体验游戏，立即兑换２００泡泡徽章！只需信息费２元，需发送１条短信，２元／条（不含通信费），是否发送短信？",
		"立即开启双倍金币功能，外加３０个飞镖和５０个遥控炸弹只售２元（节省１元），只需信息费２元，需发送１条短信，２元／条（不含通信费），是否发送短信？"
	};

	// ===== 数字显示 =====
	public static final String[] digitLabels = {"０", "１", "２"};

	// ===== SMS 消息提示 =====
	public static final String[] smsMessages = {

		"确认发送？",
		"确认", "取消",
		"短信发送中。。。",
		"成功发送一条短信。",
		"发送失败，是否重发。"
	};

	// ===== 关卡名称 =====
	public static final String[] levelNames = {
		"关卡１一１泡泡闪避", "关卡１一２图形爆破", "关卡１一３杀敌ＰＫ", "关卡１一４杀敌ＰＫ",
		"关卡１一５迷宫寻宝", "关卡２一１杀敌ＰＫ", "关卡２一２泡泡闪避", "关卡２一３图形爆破",
		"关卡２一４杀敌ＰＫ", "关卡２一５迷宫寻宝", "关卡３一１图形爆破", "关卡３一２泡泡闪避",
		"关卡３一３杀敌ＰＫ", "关卡３一４杀敌ＰＫ", "关卡３一５迷宫寻宝", "关卡４一１泡泡闪避",
		"关卡４一２杀敌ＰＫ", "关卡４一３图形爆破", "关卡４一４杀敌ＰＫ", "关卡４一５杀敌ＰＫ"
	};

	/**
	 * Not final, unlike the tables above, so it can be reassigned at run time.
	 */
	public static String refreshHint="按０键刷新列表";
	
	/**
	 * Thirteen labels in a fixed order: 0 to 2 are the unknown, female and male words, 3 to 5 name
	 * the first three stages, and the rest are score-upload labels, so any index into this array
	 * depends on that order.
	 */
	public static String[] uploadLabels= {
		"未知","女","男","第一关","第二关",
		"第三关","总得分","上传分数后可获得","金币","上传积分",
		"继续挑战","分数已上传","确定"
	};
	/**
	 * Entry 0 is the challenge question; 1 and 2 are the confirm and cancel labels.
	 */
	public static String[] challengeDialog= {
		"是否向该玩家发起挑战","确定","取消"
	};
	/**
	 * Entries 0 to 2 are three descriptions, the same count as gameTitles; entries 3 to 5 are the
	 * download, back and exit labels, stored in the same array after them.
	 */
	public static String[] promoDescriptions = {
		"献给所有象棋爱好者！汇集了江湖神秘棋谱的４６３局，绝对让您大呼过瘾！免费下载（不含通信费），游戏过程中会收取部分功能费，具体资费游戏中会提示确认！",
		"快扔下枯燥的练级！４名身怀绝技的角色让你扮演，快来打造神一样的战车！免费下载（不含通信费），游戏过程中会收取部分功能费，具体资费游戏中会提示确认！",
		"拥有华丽超赞的水墨特效，汇集众多的江湖神秘棋谱，绝对让您大呼过瘾！免费下载（不含通信费），游戏过程中会收取部分功能费，具体资费游戏中会提示确认！",
		"下载","返回","退出"
	};
	public static String[] gameTitles={
		"中国象棋—水墨智能版",
		"合金战车",
		"智能五子棋"
	};

	/**
	 * Kept as two-character strings, so the leading zero survives where an int would drop it.
	 */
	public static String[] typeCodesA={"06","04"};
	public static String[] typeCodesB={"02","03"};
	
	
	/**
	 * A static String starts as null, so this stays null until something assigns it.
	 */
	public static String serverMessage;
	// ===== UI 资源 =====
	public static Image logoFirst;				// logo1.png
	public static Image logoSecond;				// logo2.png
	/**
	 * The constructor gives both menu arrays 12 slots; loadMenu fills slot i from the file
	 * numbered i + 1.
	 */
	public static Image[] menuBigImages;		// menuBigX.png (x=1~12)
	public static Image[] menuSmallImages;		// menuSmallX.png (x=1~12)
	public static Image softKeyImage;			// softKey.png
	/**
	 * Three slots; unlike the other arrays, slot i maps to coin_i with no + 1 offset.
	 */
	public static Image[] coinImages;			// coin_0.png ~ coin_2.png


	public static Image vsImage;				// uiVs.png
	public static Image frameImage;			// uiF.png
	public static Image prickNumImage;		// itemPrickNum.png
	public static Image timeCountImage;		// timeCount.png
	public static Image timeCountDownImage;	// timeCountDown.png
	public static Image rectFireImage;		// rectFire.png
	public static Image rectBombImage;		// rectBomb.png
	public static Image rectSpeedImage;		// rectSpeed.png
	/**
	 * Four slots, filled and cleared only by loadChooseScreen; loadPkScreen leaves them alone.
	 */
	public static Image[] chooseMapImages;		// choseMap1.png ~ choseMap4.png
	public static Image coinNumImage;			// coinNum.png
	public static Image arrowBigImage;		// arrow_big.png
	public static Image arrowSmallImage;		// arrow_small.png
	public static Image[] breakMapImages;		// breakMap1.png, breakMap2.png, breakMap3.png
	public static Image breakMapPointImage;	// breakMapPoint.png
	public static Image arrowRoleImage;		// arrow_role.png
	/**
	 * Filled by both loadChooseScreen and loadPkScreen; in game mode 3, loadGamingScreen clears
	 * slots 0 and 3.
	 */
	public static Image[] roleHeadImages;		// roleHead1.png ~ roleHead6.png
	public static Image arrowMapImage;		// arrow_map.png
	public static Image roleNameImage;		// roleName.png
	public static Image[] mapRoleImages;		// mapRole1.png ~ mapRole6.png
	public static Image readyBombImage;		// readyBomb.png
	public static Image rectTipImage;			// rectTip.png

	// ===== 动画精灵 =====
	public static AnimSprite titleSprite;		// title.anu
	public static AnimSprite menuBgSprite;		// menubg.anu
	public static AnimSprite menuBgBombSprite;	// menubgBomb.anu
	public static AnimSprite flyBomb1Sprite;	// flyBomb1.anu
	public static AnimSprite flyBomb2Sprite;	// flyBomb2.anu
	/**
	 * A second AnimSprite built from flyBomb2.anu in loadMenu, so it is a separate object from
	 * flyBomb2Sprite with its own state.
	 */
	public static AnimSprite flyBomb2SpriteCopy;
	public static AnimSprite starASprite;		// starA.anu
	public static AnimSprite starBSprite;		// starB.anu
	/**
	 * Like flyBomb2SpriteCopy, these are separate AnimSprite objects built from starA.anu and
	 * starB.anu alongside the originals.
	 */
	public static AnimSprite starACopySprite;
	public static AnimSprite starBCopySprite;
	public static AnimSprite playerPointSprite;			// playerPoint.anu
	public static AnimSprite uiGamingSprite;	// uiGaming.anu
	public static AnimSprite gameWinSprite;		// gameWin.anu
	public static AnimSprite gameLoseSprite;	// gameLose.anu
	public static AnimSprite gameTimeupSprite;	// gameTimeup.anu
	public static AnimSprite pickShieldSprite;	// pickShield.anu
	public static AnimSprite pickOppSprite;		// pickOpp.anu
	/**
	 * Six slots for role1.anu to role6.anu; role7 is kept apart in role7Sprite and
	 * role7CopySprite.
	 */
	public static AnimSprite[] roleSprites;			// role1.anu ~ role6.anu
	public static AnimSprite role7Sprite;		// role7.anu
	public static AnimSprite role7CopySprite;
	public static AnimSprite uiChoseSprite;			// uiChose.anu
	public static AnimSprite uiChoseMaskSprite;		// uiChoseMask.anu
	public static AnimSprite uiChoseBreakSprite;		// uiChoseBreak.anu
	public static AnimSprite uiScoreSprite;	// uiScore.anu
	public static AnimSprite leftMenuSprite;	// leftMenu.anu
	public static AnimSprite gameReadySprite;			// gameReady.anu
	public static AnimSprite tipFrameSprite;		// tipFrame.anu
	public static Image menuSmall6Image;		// menuSmall6.png
	public static AnimSprite tipNumSprite;		// tipNum.anu
	public static Image loadingBgImage;			// loadingBg.png
	public static Image loadingImage;			// loading.png
	public static AnimSprite loadingWordSprite;	// loadingWord.anu
	public static AnimSprite helpBgSprite;		// helpBg.anu
	public static AnimSprite helpStar1Sprite;	// helpStar1.anu
	public static AnimSprite helpStar2Sprite;	// helpStar2.anu
	public static Image menuSmall8Image;		// menuSmall8.png
	public static Image aboutImage;				// about.png

	public static Image musicImage;				// music.png
	public static Image menuSmall7Image;				// menuSmall7.png
	public static Image pendingImage;
	public static AnimSprite uiShopSprite;		// uiShop.anu
	public static Image arrowItemNameImage; // arrow_itemName.png
	public static Image arrowItemDataImage; // arrow_itemData.png
	public static Image mapStarImage;			// mapStar.png
	public static Image shopNumImage;			// shopNum.png

	public static Image menuSmall3Image;        // menuSmall3.png

	/**
	 * Filled and cleared only by loadPkScreen, together with pkWinImage, pkLoseImage, uiPkSprite
	 * and pkChoseSprite.
	 */
	public static Image pkVsImage;            
	public static Image pkWinImage;          
	public static Image pkLoseImage;   
	// ui_pk.anu
	public static AnimSprite uiPkSprite;
	// pkChose.anu
	public static AnimSprite pkChoseSprite;
	public static byte [] flags = {1,1};         
	
	
	/**
	 * Static, so one name and one score are shared by the whole program; playerName starts as null
	 * and playerScore at 0.
	 */
	public static String playerName;
	public static int playerScore = 0;              
	
	// 构造函数
	public GameAssets() {
		// Every fixed-size static array is allocated here, before any load method indexes it; a
		// loader that runs earlier would throw NullPointerException on the null array. These sizes
		// are the loop bounds used later: for example, menuBigImages.length = 12 drives the loop
		// in loadMenu.
		coinImages = new Image[3];
		menuBigImages = new Image[12];
		menuSmallImages = new Image[12];
		roleHeadImages = new Image[6];
		mapRoleImages = new Image[6];
		chooseMapImages = new Image[4];
		breakMapImages = new Image[3];
		roleSprites = new AnimSprite[6];
		// moreGameImages is declared at the end of the class, but a static field is visible
		// anywhere in it; its 3 slots must agree with the literal bound of 3 in loadMoreGame.
		moreGameImages = new Image[3];
		// 加载加载动画帧图片
		loadingBgImage = ImageLoader2.loadImage("/ui/loadingBg.png");
		loadingImage = ImageLoader2.loadImage("/ui/loading.png");
		loadingWordSprite = new AnimSprite(GameCanvas.spriteStore.loadSprite("/ui/loadingWord.anu"), 0, 0);
	}

	// ================= 资源加载/释放方法 =================

	public static void loadLogos(boolean load) {
		// true loads both logo images and false drops both references; no System.gc() call follows
		// here.
		if (load) {
			logoFirst = ImageLoader2.loadImage("/logo1.png");
			logoSecond = ImageLoader2.loadImage("/logo2.png");
		} else {
			logoFirst = null;
			logoSecond = null;
		}
	}

	/**
	 * true builds the menu sprites (two from flyBomb2.anu, two from starA.anu and two from
	 * starB.anu) and all 24 menu images; false nulls each of them and then calls System.gc().
	 */
	public static void loadMenu(boolean load) {
		if (load) {
			// 加载主菜单相关精灵和图片
			titleSprite = new AnimSprite(GameCanvas.spriteStore.loadSprite("/menu/title.anu"), 0, 0);
			menuBgSprite = new AnimSprite(GameCanvas.spriteStore.loadSprite("/menu/menubg.anu"), 0, 0);
			menuBgBombSprite = new AnimSprite(GameCanvas.spriteStore.loadSprite("/menu/menubgBomb.anu"), 0, 0);
			flyBomb1Sprite = new AnimSprite(GameCanvas.spriteStore.loadSprite("/menu/flyBomb1.anu"), 0, 0);
			flyBomb2Sprite = new AnimSprite(GameCanvas.spriteStore.loadSprite("/menu/flyBomb2.anu"), 0, 0);
			flyBomb2SpriteCopy = new AnimSprite(GameCanvas.spriteStore.loadSprite("/menu/flyBomb2.anu"), 0, 0);
			starASprite = new AnimSprite(GameCanvas.spriteStore.loadSprite("/menu/starA.anu"), 0, 0);
			starBSprite = new AnimSprite(GameCanvas.spriteStore.loadSprite("/menu/starB.anu"), 0, 0);
			starACopySprite = new AnimSprite(GameCanvas.spriteStore.loadSprite("/menu/starA.anu"), 0, 0);
			starBCopySprite = new AnimSprite(GameCanvas.spriteStore.loadSprite("/menu/starB.anu"), 0, 0);

			// 加载菜单图片
			for (int i = 0; i < menuBigImages.length; i++) {
				menuBigImages[i] = ImageLoader2.loadImage("/menu/menuBig" + (i + 1) + ".png");
				menuSmallImages[i] = ImageLoader2.loadImage("/menu/menuSmall" + (i + 1) + ".png");
			}
		} else {
			// 释放资源
			titleSprite = null;
			menuBgSprite = null;
			menuBgBombSprite = null;
			flyBomb1Sprite = null;
			flyBomb2Sprite = null;
			flyBomb2SpriteCopy = null;
			starASprite = null;
			starBSprite = null;
			starACopySprite = null;
			starBCopySprite = null;

			for (int i = 0; i < menuBigImages.length; i++) {
				menuBigImages[i] = null;
				menuSmallImages[i] = null;
			}
			// Requested only after every menu reference has been nulled, so the images let go
			// above can be collected.
			System.gc();
		}
	}

	/**
	 * true loads the selection-screen sprites, role sprites and images; false nulls them, empties
	 * every slot of GameCanvas.spriteStore.cachedAnims, resets gameState.menuCursor and levelIndex
	 * to 0, and calls System.gc().
	 */
	public static void loadChooseScreen(boolean load) {
		if (load) {
			// 加载选人界面精灵
			uiChoseSprite = new AnimSprite(GameCanvas.spriteStore.loadSprite("/ui/uiChose.anu"), 0, 0);
			uiChoseMaskSprite = new AnimSprite(GameCanvas.spriteStore.loadSprite("/ui/uiChoseMask.anu"), 0, 0);
			uiChoseBreakSprite = new AnimSprite(GameCanvas.spriteStore.loadSprite("/ui/uiChoseBreak.anu"), 0, 0);

			// 加载角色动画
			for (int i = 0; i < roleSprites.length; i++) {
				roleSprites[i] = new AnimSprite(GameCanvas.spriteStore.loadSprite("/ui/role" + (i + 1) + ".anu"), 0, 0);
			}

			// 加载特殊角色
			role7Sprite = new AnimSprite(GameCanvas.spriteStore.loadSprite("/ui/role7.anu"), 0, 0);
			role7CopySprite = new AnimSprite(GameCanvas.spriteStore.loadSprite("/ui/role7.anu"), 0, 0);

			// 加载图片
			rectFireImage = ImageLoader2.loadImage("/ui/rectFire.png");
			rectBombImage = ImageLoader2.loadImage("/ui/rectBomb.png");
			rectSpeedImage = ImageLoader2.loadImage("/ui/rectSpeed.png");
			softKeyImage = ImageLoader2.loadImage("/ui/softKey.png");
			breakMapPointImage = ImageLoader2.loadImage("/ui/breakMapPoint.png");
			arrowRoleImage = ImageLoader2.loadImage("/ui/arrow_role.png");
			arrowMapImage = ImageLoader2.loadImage("/ui/arrow_map.png");
			for (int i = 0; i < roleHeadImages.length; i++) {
				roleHeadImages[i] = ImageLoader2.loadImage("/ui/roleHead" + (i + 1) + ".png");
			}
			roleNameImage = ImageLoader2.loadImage("/ui/roleName.png");
			for (int i = 0; i < mapRoleImages.length; i++) {
				mapRoleImages[i] = ImageLoader2.loadImage("/ui/mapRole" + (i + 1) + ".png");
			}
			mapStarImage = ImageLoader2.loadImage("/ui/mapStar.png");
			// Slots 0 to 3 take choseMap1.png to choseMap4.png; breakMapImages follows the same i
			// + 1 rule for breakMap1.png to breakMap3.png.
			for (int i = 0; i < chooseMapImages.length; i++) {
				chooseMapImages[i] = ImageLoader2.loadImage("/ui/choseMap" + (i + 1) + ".png");
			}
			for (int i = 0; i < breakMapImages.length; i++) {
				breakMapImages[i] = ImageLoader2.loadImage("/ui/breakMap" + (i + 1) + ".png");
			}
		} else {
			// 释放选人界面资源
			uiChoseSprite = null;
			uiChoseMaskSprite = null;
			uiChoseBreakSprite = null;
			for (int i = 0; i < roleSprites.length; i++) {
				roleSprites[i] = null;
			}
			role7Sprite = null;
			role7CopySprite = null;
			for (int i = 0; i < breakMapImages.length; i++) {
				breakMapImages[i] = null;
			}
			rectFireImage = null;
			rectBombImage = null;
			rectSpeedImage = null;
			for (int i = 0; i < chooseMapImages.length; i++) {
				chooseMapImages[i] = null;
			}
			softKeyImage = null;
			breakMapPointImage = null;
			arrowMapImage = null;
			for (int i = 0; i < roleHeadImages.length; i++) {
				roleHeadImages[i] = null;
			}
			roleNameImage = null;
			for (int i = 0; i < mapRoleImages.length; i++) {
				mapRoleImages[i] = null;
			}
			mapStarImage = null;
			// 清空精灵缓存
			for (int i = 0; i < GameCanvas.spriteStore.cachedAnims.length; i++) {
				GameCanvas.spriteStore.cachedAnims[i] = null;
			}
			GameCanvas.gameState.menuCursor = 0;
			GameCanvas.gameState.levelIndex = 0;
			System.gc();
		}
	}

	/**
	 * Loads the same selection sprites, role sprites, role heads and map-role images as
	 * loadChooseScreen, plus helpBgSprite, menuSmall3Image and the PK images and sprites; it skips
	 * the map-selection images, breakMapPointImage, arrowMapImage and mapStarImage. It writes the
	 * same static fields as loadChooseScreen, so loading one screen over the other replaces the
	 * shared objects.
	 */
	public static void loadPkScreen(boolean load) {
		if (load) {
			// 加载pk界面精灵
			uiChoseSprite = new AnimSprite(GameCanvas.spriteStore.loadSprite("/ui/uiChose.anu"), 0, 0);
			uiChoseMaskSprite = new AnimSprite(GameCanvas.spriteStore.loadSprite("/ui/uiChoseMask.anu"), 0, 0);
			uiChoseBreakSprite = new AnimSprite(GameCanvas.spriteStore.loadSprite("/ui/uiChoseBreak.anu"), 0, 0);

			// 加载角色动画
			for (int i = 0; i < roleSprites.length; i++) {
				roleSprites[i] = new AnimSprite(GameCanvas.spriteStore.loadSprite("/ui/role" + (i + 1) + ".anu"), 0, 0);
			}

			// 加载特殊角色
			role7Sprite = new AnimSprite(GameCanvas.spriteStore.loadSprite("/ui/role7.anu"), 0, 0);
			role7CopySprite = new AnimSprite(GameCanvas.spriteStore.loadSprite("/ui/role7.anu"), 0, 0);
			
			// 加载图片
			rectFireImage = ImageLoader2.loadImage("/ui/rectFire.png");
			rectBombImage = ImageLoader2.loadImage("/ui/rectBomb.png");
			rectSpeedImage = ImageLoader2.loadImage("/ui/rectSpeed.png");
			softKeyImage = ImageLoader2.loadImage("/ui/softKey.png");
			arrowRoleImage = ImageLoader2.loadImage("/ui/arrow_role.png");
			roleNameImage = ImageLoader2.loadImage("/ui/roleName.png");

			for (int i = 0; i < roleHeadImages.length; i++) {
				roleHeadImages[i] = ImageLoader2.loadImage("/ui/roleHead" + (i + 1) + ".png");
			}
			for (int i = 0; i < mapRoleImages.length; i++) {
				mapRoleImages[i] = ImageLoader2.loadImage("/ui/mapRole" + (i + 1) + ".png");
			}

			
			
			helpBgSprite = new AnimSprite(GameCanvas.spriteStore.loadSprite("/ui/helpBg.anu"), 0, 0);
			
			menuSmall3Image= ImageLoader2.loadImage("/menu/menuSmall3.png");
		
			pkVsImage= ImageLoader2.loadImage("/ui/pkVs.png");
			pkWinImage=ImageLoader2.loadImage("/ui/pkWin.png");
			pkLoseImage=ImageLoader2.loadImage("/ui/pkLose.png");
			uiPkSprite=new AnimSprite(GameCanvas.spriteStore.loadSprite("/ui/ui_pk.anu"), 0, 0);
			pkChoseSprite=new AnimSprite(GameCanvas.spriteStore.loadSprite("/ui/pkChose.anu"), 0, 0);
			
			
			
		} else {
			// 释放pk界面资源
			uiChoseSprite = null;
			// Unlike the unload in loadChooseScreen, this branch leaves spriteStore.cachedAnims
			// and gameState untouched and does not call System.gc().
			uiChoseMaskSprite = null;
			uiChoseBreakSprite = null;
			for (int i = 0; i < roleSprites.length; i++) {
				roleSprites[i] = null;
			}
			softKeyImage = null;
			arrowRoleImage = null;
			roleNameImage = null;
			rectFireImage = null;
			rectBombImage = null;
			rectSpeedImage = null;
			for (int i = 0; i < roleHeadImages.length; i++) {
				roleHeadImages[i] = null;

			}
			for (int i = 0; i < mapRoleImages.length; i++) {
				mapRoleImages[i] = null;
			}
			role7Sprite = null;
			role7CopySprite = null;
			// helpBgSprite is shared with the help, music, about and shop screens, so clearing it
			// here clears it for them as well.
			helpBgSprite = null;
	
			menuSmall3Image= null;
			pkVsImage= null;
			pkWinImage=null;
			pkLoseImage=null;
			uiPkSprite=null;
			pkChoseSprite=null;
		}

	}

	/**
	 * true loads the in-game sprites, the ready-screen sprites through loadGameReady(true), the
	 * coin images and the other in-game images; when GameCanvas.gameMode is 3 it also loads
	 * tipNumSprite and swaps uiGamingSprite for the uiGamingTeach.anu version. false clears all of
	 * these, along with spriteStore's gaming2Image, gaming3Image and scoreZeroImage, and calls
	 * System.gc().
	 */
	public static void loadGamingScreen(boolean load) {
		if (load) {
			// 加载游戏中资源
			playerPointSprite = new AnimSprite(GameCanvas.spriteStore.loadSprite("/player/playerPoint.anu"), 0, 0);
			uiGamingSprite = new AnimSprite(GameCanvas.spriteStore.loadSprite("/ui/uiGaming.anu"), 0, 0);
			pickShieldSprite = new AnimSprite(GameCanvas.spriteStore.loadSprite("/item/pickShield.anu"), 0, 0);
			pickOppSprite = new AnimSprite(GameCanvas.spriteStore.loadSprite("/item/pickOpp.anu"), 0, 0);
			// The unload branch below does not call loadGameReady(false); it nulls the same three
			// fields itself.
			loadGameReady(true);

			// 加载图片资源
			for (int i = 0; i < coinImages.length; i++) {
				coinImages[i] = ImageLoader2.loadImage("/item/coin_" + i + ".png");
			}

			
			vsImage = ImageLoader2.loadImage("/ui/uiVs.png");
			frameImage = ImageLoader2.loadImage("/ui/uiF.png");
			prickNumImage = ImageLoader2.loadImage("/ui/itemPrickNum.png");
			timeCountImage = ImageLoader2.loadImage("/ui/timeCount.png");
			timeCountDownImage = ImageLoader2.loadImage("/ui/timeCountDown.png");
			readyBombImage = ImageLoader2.loadImage("/item/readyBomb.png");
			rectTipImage = ImageLoader2.loadImage("/item/rectTip.png");

			// 新手关卡特殊处理
			if (GameCanvas.gameMode == 3) {
				tipNumSprite = new AnimSprite(GameCanvas.spriteStore.loadSprite("/ui/tipNum.anu"), 0, 0);
				// 释放头像资源
				roleHeadImages[0] = null;
				roleHeadImages[3] = null;
				// The uiGaming.anu sprite built above is dropped and the uiGamingTeach.anu one
				// takes its place, so in mode 3 only the latter stays referenced.
				uiGamingSprite = null;
				uiGamingSprite = new AnimSprite(GameCanvas.spriteStore.loadSprite("/ui/uiGamingTeach.anu"), 0, 0);

			}
		} else {
			playerPointSprite = null;
			uiGamingSprite = null;
			// This method does not load these spriteStore fields, but clearing them here drops
			// whatever the shared store holds in them.
			GameCanvas.spriteStore.gaming2Image = null;
			GameCanvas.spriteStore.gaming3Image = null;
			pickShieldSprite = null;
			pickOppSprite = null;
			gameReadySprite = null;
			tipFrameSprite = null;
			GameCanvas.spriteStore.scoreZeroImage = null;


			for (int i = 0; i < coinImages.length; i++) {
				coinImages[i] = null;
			}
			
			vsImage = null;
			frameImage = null;
			prickNumImage = null;
			timeCountImage = null;
			timeCountDownImage = null;
			readyBombImage = null;
			rectTipImage = null;

			// 新手关卡资源释放
			if (GameCanvas.gameMode == 3) {
				roleHeadImages[0] = null;
				roleHeadImages[3] = null;
				tipNumSprite = null;
				pendingImage = null;
			}

			System.gc();
		}

	}

	/**
	 * Loads or clears gameReadySprite and tipFrameSprite; on unload it also clears
	 * spriteStore.scoreZeroImage, which loadGamingScreen, loadGameEnd and loadShopScreen clear as
	 * well.
	 */
	public static void loadGameReady(boolean load) {
		if (load) {
			// 加载游戏准备资源
			gameReadySprite = new AnimSprite(GameCanvas.spriteStore.loadSprite("/ui/gameReady.anu"), 0, 0);
			tipFrameSprite = new AnimSprite(GameCanvas.spriteStore.loadSprite("/ui/tipFrame.anu"), 0, 0);
		} else {
			// 释放游戏准备资源
			gameReadySprite = null;
			tipFrameSprite = null;
			GameCanvas.spriteStore.scoreZeroImage = null;
		}

	}

	/**
	 * true loads the time-up, win, lose and score sprites and three images; false also clears
	 * spriteStore's gameWin3Image, gameLose1Image, scoreZeroImage and scoreOneImage, then calls
	 * System.gc().
	 */
	public static void loadGameEnd(boolean load) {
		if (load) {
			// 加载游戏结束资源
			gameTimeupSprite = new AnimSprite(GameCanvas.spriteStore.loadSprite("/ui/gameTimeup.anu"), 0, 0);
			gameWinSprite = new AnimSprite(GameCanvas.spriteStore.loadSprite("/ui/gameWin.anu"), 0, 0);
			gameLoseSprite = new AnimSprite(GameCanvas.spriteStore.loadSprite("/ui/gameLose.anu"), 0, 0);
			uiScoreSprite = new AnimSprite(GameCanvas.spriteStore.loadSprite("/ui/uiScore.anu"), 0, 0);


			coinNumImage = ImageLoader2.loadImage("/ui/coinNum.png");
			arrowSmallImage = ImageLoader2.loadImage("/ui/arrow_small.png");
			// softKeyImage is shared by most screens, so unloading this screen nulls it for every
			// other reader of the field.
			softKeyImage = ImageLoader2.loadImage("/ui/softKey.png");
			
		} else {
			// 释放游戏结束资源
			gameWinSprite = null;
			gameLoseSprite = null;
			gameTimeupSprite = null;
			GameCanvas.spriteStore.gameWin3Image = null;
			GameCanvas.spriteStore.gameLose1Image = null;
			uiScoreSprite = null;

			coinNumImage = null;
			arrowSmallImage = null;
			softKeyImage = null;
			GameCanvas.spriteStore.scoreZeroImage = null;
			GameCanvas.spriteStore.scoreOneImage = null;

			System.gc();
		}

	}

	/**
	 * Loads leftMenuSprite and arrowBigImage; unload also clears spriteStore.scoreOneImage, which
	 * loadGameEnd clears too.
	 */
	public static void loadLeftMenu(boolean load) {
		if (load) {
			// 加载左侧菜单资源
			leftMenuSprite = new AnimSprite(GameCanvas.spriteStore.loadSprite("/ui/leftMenu.anu"), 0, 0);
			arrowBigImage = ImageLoader2.loadImage("/ui/arrow_big.png");
		} else {
			// 释放左侧菜单资源
			leftMenuSprite = null;
			arrowBigImage = null;
			GameCanvas.spriteStore.scoreOneImage = null;
		}

	}

	/**
	 * The help, music, about and shop screens all rebuild the same three helpBg and helpStar
	 * sprites and null them on unload; this screen adds menuSmall8Image, softKeyImage and
	 * aboutImage.
	 */
	public static void loadHelpScreen(boolean load) {
		if (load) {
			// 加载帮助界面资源
			helpBgSprite = new AnimSprite(GameCanvas.spriteStore.loadSprite("/ui/helpBg.anu"), 0, 0);
			helpStar1Sprite = new AnimSprite(GameCanvas.spriteStore.loadSprite("/ui/helpStar1.anu"), 0, 0);
			helpStar2Sprite = new AnimSprite(GameCanvas.spriteStore.loadSprite("/ui/helpStar2.anu"), 0, 0);
			menuSmall8Image = ImageLoader2.loadImage("/menu/menuSmall8.png");
			softKeyImage = ImageLoader2.loadImage("/ui/softKey.png");
			aboutImage = ImageLoader2.loadImage("/ui/about.png");

		} else {
			// 释放帮助界面资源
			helpBgSprite = null;
			helpStar1Sprite = null;
			helpStar2Sprite = null;
			menuSmall8Image = null;
			softKeyImage = null;
			aboutImage = null;
		}

	}
	
	/**
	 * Adds menuSmall7Image, musicImage, arrowRoleImage and softKeyImage to the three help sprites;
	 * unload nulls arrowRoleImage, which loadChooseScreen and loadPkScreen also load.
	 */
	public static void loadMusicScreen(boolean load) {
		if (load) {
			// 加载音乐设置界面资源
			helpBgSprite = new AnimSprite(GameCanvas.spriteStore.loadSprite("/ui/helpBg.anu"), 0, 0);
			helpStar1Sprite = new AnimSprite(GameCanvas.spriteStore.loadSprite("/ui/helpStar1.anu"), 0, 0);
			helpStar2Sprite = new AnimSprite(GameCanvas.spriteStore.loadSprite("/ui/helpStar2.anu"), 0, 0);
			menuSmall7Image = ImageLoader2.loadImage("/menu/menuSmall7.png");
			musicImage = ImageLoader2.loadImage("/ui/music.png");
			arrowRoleImage= ImageLoader2.loadImage("/ui/arrow_role.png");
			softKeyImage = ImageLoader2.loadImage("/ui/softKey.png");
		
		} else {
			// 释放音乐设置界面资源
			helpBgSprite = null;
			helpStar1Sprite = null;
			helpStar2Sprite = null;
			menuSmall7Image = null;
			musicImage = null;
			arrowRoleImage=null;
			softKeyImage=null;
		}

	}

	/**
	 * The smallest of these screens: menuSmall6Image, softKeyImage and the three help sprites, all
	 * nulled again on false.
	 */
	public static void loadAboutScreen(boolean load) {
		if (load) {
			menuSmall6Image = ImageLoader2.loadImage("/menu/menuSmall6.png");
			softKeyImage = ImageLoader2.loadImage("/ui/softKey.png");
			helpBgSprite = new AnimSprite(GameCanvas.spriteStore.loadSprite("/ui/helpBg.anu"), 0, 0);
			helpStar1Sprite = new AnimSprite(GameCanvas.spriteStore.loadSprite("/ui/helpStar1.anu"), 0, 0);
			helpStar2Sprite = new AnimSprite(GameCanvas.spriteStore.loadSprite("/ui/helpStar2.anu"), 0, 0);
			
		} else {
			menuSmall6Image = null;
			softKeyImage = null;
			helpBgSprite = null;
			helpStar1Sprite = null;
			helpStar2Sprite = null;
		}

	}

	/**
	 * Besides loading, this is the only loader that moves its sprite away from the (0, 0) passed
	 * to every AnimSprite constructor here.
	 */
	public static void loadShopScreen(boolean load) {
		if (load) {
			uiShopSprite = new AnimSprite(GameCanvas.spriteStore.loadSprite("/ui/uiShop.anu"), 0, 0);
			// Integer division centres a 174-by-202 box: on a 240x320 screen this gives (240 -
			// 174) / 2 = 33 and (320 - 202) / 2 = 59, and on a screen narrower than 174 the x
			// value goes negative.
			uiShopSprite.setPosition((GameCanvas.screenWidth - 174) / 2, (GameCanvas.screenHeight - 202) / 2);
			softKeyImage = ImageLoader2.loadImage("/ui/softKey.png");
			arrowItemNameImage = ImageLoader2.loadImage("/ui/arrow_itemName.png");
			arrowItemDataImage = ImageLoader2.loadImage("/ui/arrow_itemData.png");
			// mapStarImage is also loaded by loadChooseScreen, and either screen's unload nulls it
			// for both.
			mapStarImage = ImageLoader2.loadImage("/ui/mapStar.png");
			shopNumImage = ImageLoader2.loadImage("/ui/shopNum.png");
			helpBgSprite = new AnimSprite(GameCanvas.spriteStore.loadSprite("/ui/helpBg.anu"), 0, 0);
			helpStar1Sprite = new AnimSprite(GameCanvas.spriteStore.loadSprite("/ui/helpStar1.anu"), 0, 0);
			helpStar2Sprite = new AnimSprite(GameCanvas.spriteStore.loadSprite("/ui/helpStar2.anu"), 0, 0);
		
		} else {
			uiShopSprite = null;
			GameCanvas.spriteStore.gaming2Image = null;
			GameCanvas.spriteStore.gaming3Image = null;
			GameCanvas.spriteStore.scoreZeroImage = null;
			softKeyImage = null;
			arrowItemNameImage = null;
			arrowItemDataImage = null;
			mapStarImage = null;
			shopNumImage = null;

			helpBgSprite = null;
			helpStar1Sprite = null;
			helpStar2Sprite = null;
		}

	}

	/**
	 * Fills or clears three slots from moreGame_0.png to moreGame_2.png. The bound is a literal 3
	 * rather than moreGameImages.length, so it must be kept equal to the constructor's allocation,
	 * and the constructor must have run or the array is null.
	 */
	public static void loadMoreGame(boolean load){
		if(load){
			for(int i=0;i<3;i++){
				moreGameImages[i] = ImageLoader2.loadImage("/ui/moreGame_"+i+".png");
			}
		}else{
			for(int i=0;i<3;i++){
				moreGameImages[i] = null;
			}
		}
	}
	/**
	 * Declared last, but allocated with 3 slots in the constructor like the other arrays; until
	 * then it is null.
	 */
	public static Image[] moreGameImages;
	
}
