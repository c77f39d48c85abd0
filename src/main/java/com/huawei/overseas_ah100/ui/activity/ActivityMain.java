/*
 * Runs the app's main screen, which has three tabs, each a fragment paired with a title view in
 * FragmentTitleModelAdapter, and overlay panels for the user list, visitor details, device binding
 * and user creation. App-state callbacks (login, bind, certification) and scale callbacks (wake,
 * sleep, disconnect, version, fat result) decide which panel shows, which tab is checked and what
 * the measure fragment shows. The chosen user is held in three places: curUserInfo, the shared
 * CustomBean and the stored login_id. It reaches the scale through sendUserBeanToBle or
 * weightDataHandle.sendUserInfo. Broadcasts, office-data callbacks and user queries are turned
 * into messages for MainHandler, which does the follow-up screen work. initView must run before
 * initData and bindEvent, because both use the views and adapter it creates.
 */
package com.huawei.overseas_ah100.ui.activity;

import android.annotation.TargetApi;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.belvavex.btlibrary.ble.bean.CustomBean;
import com.belvavex.btlibrary.ble.bean.FatResultBean;
import com.belvavex.btlibrary.ble.bean.UnitBean;
import com.belvavex.btlibrary.ble.bluetooth.BlueToothMessageListener;
import com.belvavex.btlibrary.util.AppConfig;
import com.belvavex.btlibrary.util.UToast;
import com.huawei.overseas_ah100.ApplicationHelper;
import com.huawei.overseas_ah100.R;
import com.huawei.overseas_ah100.adapter.FragmentTitleModelAdapter;
import com.huawei.overseas_ah100.adapter.MainUserListAdapter;
import com.huawei.overseas_ah100.common.FieldNames;
import com.huawei.overseas_ah100.common.AppStateAuxiliary;
import com.huawei.overseas_ah100.common.AppStateSendAuxiliary;
import com.huawei.overseas_ah100.interfaces.state_model.AppStateInterface;
import com.huawei.overseas_ah100.model.Birthday;
import com.huawei.overseas_ah100.model.FragmentTitleModel;
import com.huawei.overseas_ah100.model.ModePattren;
import com.huawei.overseas_ah100.model.ModelScaleData;
import com.huawei.overseas_ah100.model.UserInfo;
import com.huawei.overseas_ah100.sqlite.DbUtil;
import com.huawei.overseas_ah100.sqlite.ProviderControversyOpenHelper;
import com.huawei.overseas_ah100.sqlite.ProviderUserDao;
import com.huawei.overseas_ah100.ui.fragment.BaseFragment;
import com.huawei.overseas_ah100.ui.fragment.FragmentFatChar;
import com.huawei.overseas_ah100.ui.fragment.FragmentMeasure;
import com.huawei.overseas_ah100.ui.fragment.FragmentMeasureModel;
import com.huawei.overseas_ah100.util.DrawableUtil;
import com.huawei.overseas_ah100.util.PopupWindowUtil;
import com.huawei.overseas_ah100.util.ScreenListener;
import com.huawei.overseas_ah100.util.SpecialText;
import com.huawei.overseas_ah100.util.UtilsBitmap;
import com.huawei.overseas_ah100.util.UtilsData;
import com.huawei.overseas_ah100.util.UtilsOfficeDataHelp;
import com.huawei.overseas_ah100.util.UtilsScale;
import com.huawei.overseas_ah100.util.UtilsText;
import com.huawei.overseas_ah100.util.UtilsThreadPoll;
import com.huawei.overseas_ah100.view.MyDialogOfflineErrorTime;
import com.huawei.overseas_ah100.view.MyDialogClearInfo;
import com.huawei.overseas_ah100.view.MyUpdateAppDialog;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ActivityMain extends BaseFragmentActivity implements AppStateInterface {
	
    private static final String TAG = "ActivityMain";
	/**
	 * Broadcast action strings. initData registers these on receiver, together with the permission
	 * string that senders must hold, and the class itself sends its own refresh broadcasts with
	 * that same permission.
	 */
	public static final String REFE_USERINFO = "refe_userinfo";
	public static final String HOLD_PASHAGE_YINY = "hold_pashage_yiny";
	public static final String SHOW_PASHAGE_YINY = "show_pashage_yiny";
	public static final String SPORT_HEALTH_BACK = "sport_health_back";
	public static final String MEASURE_UPDATE_UI = "measure_update_ui";
	public static final String MEASURE_NORMAL_UPDATE_UI = "measure_normal_update_ui";
	public static final String START_QUERYOFFICE_DATA = "start_queryOffice_data";
	public static final String REFE_OFFICE_VIEW_DATA = "refe_office_view_data";
	public static final String CREATE_HUAWEI_USER = "create_huawei_user";
	/**
	 * Request codes for startActivityForResult. Every launch in this class passes MAIN_CREATE_USER
	 * (1002), so onActivityResult only needs a case for that one.
	 */
	public static final int MAIN_HUAWEI_USER_BACK = 0x3e9;
	public static final int MAIN_CREATE_USER = 0x3ea;
	public static final int MAIN_BIND_BACK = 0x3eb;
	
	/**
	 * MainHandler message codes. They share MainHandler's switch with the UtilsScale and
	 * ProviderUserDao codes, so each value must differ from those or the switch will not compile.
	 */
	private static final int OK_OFFICE_DATA_HOME = 4;
	public static final int OK_HISTORY_DATA = 2;
	public static final int MEASURE_VALUE_BIG = 9;
	public static final int POST_YUN = 8;
	public static final int OFFICE_POST_YUN = 10;
	
	public static final int SCALE_UPDATE = 11;//电池电量监听
	
	
	/**
	 * OK_OFFICE_DATA is posted both when office data arrives and when the office request times
	 * out; MainHandler only acts on it while ApplicationHelper.instance.isOfficeData is set.
	 */
	private static final int OK_OFFICE_DATA = 3;
	private static final int OK_MEASURE_AFTER = 5;
	private static final int OK_MEASURE_UI = 6;
	
    /**
     * Built once in initFragmentsAndTitles with home at index 0, measure at 1 and trend at 2; many
     * methods below fetch fragments by these fixed indices.
     */
    private FragmentTitleModelAdapter fragmentAdapter;
    /**
     * Updated only through showFragment; saidRemind switches to the measure fragment directly on
     * the adapter and so leaves this unchanged.
     */
    private FragmentTitleModel curFragmentModel;
    private RadioGroup rgMain;
    private int preCheckedId;// 用以记录判断是否可点击
    
    /**
     * Defaults for the visitor pickers, reloaded by initPattrenInfo. showBirthday reads characters
     * 0-3, 5-6 and 8-9 of normalBirthday, so it must keep a yyyy-MM-dd layout.
     */
    private String normalBirthday = UtilsText.getNormalBirthday();
    private String normalHeight = UtilsText.getNormalHeight();// cm

    private UtilsScale utilsScale;
    /**
     * Set by the birthday picker. pattrenStartMeasure takes its first four characters as the year,
     * and it only gets that far once the birthday text is filled in, which happens together with
     * this value.
     */
    private String pattrenSelectorYear = "";
    
    /**
     * True while the user list or visitor flow is open. The back key then closes those panels
     * instead of starting the exit sequence.
     */
    private boolean isCloseApp = false;

    
    private ProviderControversyOpenHelper mProviderControversyOpenHelper;

    private boolean isGetHuaUser = true;
    /**
     * Follows mMainPattrenSex_tgle: checked gives 0, unchecked gives 1, and addPattrenInfo checks
     * the toggle to return it to 0.
     */
    private int mPattrenSex = 0;          //标识性别 0;-男  1,-女
    private List<Map<String, Object>> mFamilyData_list;

    //弹出窗口
    private RelativeLayout ppwBindDevice;
    private RelativeLayout ppwCreateUser;
    private RelativeLayout ppwUserList;
    private RelativeLayout ppwVisitorInfo;
    
    private boolean isCreateHuaweiUser = true;
    
    //弹出窗口---绑定设备
    private ImageView mMainGuideBind_back;
    private TextView mMainGuideBind_tv;
    
    //弹出窗口---创建用户
    private ImageView mMainCreateUser_back;
    private ImageView mMainCreateUser_arrow;
    private TextView mMainCreateUser_tv;
    
    //弹出窗口---用户账户信息
    private ToggleButton mMainPattrenSex_tgle;
    private RelativeLayout mMainPattrenHeight_rl;
    private RelativeLayout mMainPattrenBirthday_rl;
    private RelativeLayout mMainPattrenSelector_rl;
    private TextView mMainPattrenHeight_tv;
    private TextView mMainPattrenBirthday_tv;
    private TextView mMainPattrenStartMeasure_tv;
    private ImageView iv_pattren_cancl_ppw;
    
    private TextView mMainPattren_age_ts;//年龄提示
    private LinearLayout ll_mainPattren_age_ts;
	
	private LinearLayout mllAdd;
	private LinearLayout mllList;
	private LinearLayout mllVisitor;

	private ListView lvUserList; // 用戶頭像列表
    /**
     * Backing list of mAdapter. Message QUERY_ALL clears and refills it and then notifies the
     * adapter; onItemClick reads from it by list position.
     */
    private List<UserInfo> userList = new ArrayList<UserInfo>();
    private MainUserListAdapter mAdapter;
    private ImageView ivCancelPpw;
    
    private TextView tvUserName;// 用戶名字
    private ImageView userInfoIcon;//标题左侧的用戶icon
	private ImageView iv_main_yiny;
	private ImageView iv_main_yiny_bitrhday;
    
    /**
     * Null in visitor mode and after isLogined. saidPage refuses to open the trend tab while it is
     * null.
     */
    private UserInfo curUserInfo;
	
	/**
	 * Created in onCreate; exit unregisters it before ending the app.
	 */
	ScreenListener screenListener = null;
	private boolean isInitSport = true;
    
    // 当前显示的popup窗口
    private View curShowPpw;
    /**
     * Hides whichever panel openDialog showed last, resets the visitor defaults, and lets
     * familyList set isCloseApp back to true.
     */
    private void closeDialog() {
        if (curShowPpw != null) {
            curShowPpw.setVisibility(View.GONE);
        }
        initPattrenInfo();
		familyList();
    }

    /**
     * A null view is ignored and the previously remembered panel stays in curShowPpw.
     */
    private void openDialog(View view) {

        if (view != null) {
            view.setVisibility(View.VISIBLE);
            curShowPpw = view;
        }

    }

    /**
     * 存放各个标题和主体 fragment
     */
    private void initFragmentsAndTitles() {
    	// One inflated title layout holds the title views of all three tabs; each one is paired
    	// with its fragment below.
    	FrameLayout titleView = (FrameLayout) findViewById(R.id.fl_main_title);
        mActionbarRelativeLayout = (RelativeLayout) View.inflate(this,
                R.layout.layout_main_title, null);
        titleView.addView(mActionbarRelativeLayout);
        
        //首页标题
        View firstTitle = mActionbarRelativeLayout.findViewById(R.id.rl_main_first);
        tvUserName = (TextView) firstTitle.findViewById(R.id.iv_main_first_username);
        ivTitleRound = (ImageView) firstTitle.findViewById(R.id.iv_mian_first_title_round);
        userInfoIcon = (ImageView) firstTitle.findViewById(R.id.iv_main_first_left_circle);
        mTitleTextView = (TextView) firstTitle.findViewById(R.id.tv_mian_first_title_middle);
        userInfoIcon.setOnClickListener(this);
        firstTitle.findViewById(R.id.tv_mian_first_title_right).setOnClickListener(this);
        firstTitle.findViewById(R.id.ll_mian_first_title_right).setOnClickListener(this);
        
        //测量标题
        View measureTitle = mActionbarRelativeLayout.findViewById(R.id.rl_main_measure);
        tvMeasureTitle = (TextView)measureTitle.findViewById(R.id.tv_mian_maesure_title_middle);
        
        //趋势标题
        View trendTitle = mActionbarRelativeLayout.findViewById(R.id.rl_main_trend);
        trendTitle.findViewById(R.id.tv_mian_trend_title_right).setOnClickListener(this);
        
        BaseFragment firstFragment = new FragmentMeasure();
        // Home fragment callbacks: getSaid opens the trend flow through saidPage, and
        // showOtherFragment swaps the fragment without changing the radio group.
        firstFragment.setMeasureHomePageCallBack(new BaseFragment.MeasureHomePageCallBack() {
			@Override
			public void getSaid() {
				saidPage();
			}
		});
        firstFragment.setShowOtherFragmentTool(new BaseFragment.ShowOtherFragmentTool() {
			@Override
			public void showOtherFragment(int position) {
				showFragment(position);
			}
		});
        firstFragment.setOnNewDateChangedListener(new BaseFragment.OnNewDateChangedListener() {
			@Override
			public void onNewDateChanged(String tag, Object object) {
				// Only the "FragmentMeasure" tag updates the middle title text; every other tag is
				// ignored.
				switch (tag){
					case "FragmentMeasure":
						mTitleTextView.setText(object.toString());
						break;
				}
			}
		});
        
        BaseFragment measureFragment = new FragmentMeasureModel();
        ((FragmentMeasureModel)measureFragment).setMeasureModelCallBack(new FragmentMeasureModel.MeasureModelCallBack() {
			@Override
			public void measureOne() {
				// The measure-model callbacks change the title through runOnUiThread, so the text
				// update happens on the main thread whatever thread the callback arrives on.
				// measureThree leaves the title unchanged.
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						tvMeasureTitle.setText(getResources().getString(R.string.measure_model_title_plase_said));
					}
				});
			}
			
			@Override
			public void measureThree() {
				
			}
			
			@Override
			public void measureTwo() {
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						tvMeasureTitle.setText(getResources().getString(R.string.measure_model_title_said_s));
					}
				});
			}
		});
        
        //quick test
        if(AppConfig.mode == AppConfig.AppMode.AUTO_TEST){
        	measureFragment.setShowOtherFragmentTool(new BaseFragment.ShowOtherFragmentTool() {
				@Override
				public void showOtherFragment(int position) {
					if(position == 0){
						showFragment(position);
						rgMain.check(rgMain.getChildAt(0).getId());
					}
				}
			});
        	
        	measureFragment.setOnMeasureFinishedListener(new BaseFragment.OnMeasureFinishedListener() {
				@Override
				public void onMeasureFinished(FatResultBean fatResultBean) {
					onFatMeasureResult(fatResultBean);
				}
			});
        }
        
        BaseFragment trendFragment = new FragmentFatChar();
        // The order of adds here fixes the indices 0, 1 and 2 that the rest of the class uses.
        List<FragmentTitleModel> models = new ArrayList<FragmentTitleModel>();
        models.add(new FragmentTitleModel(firstTitle, firstFragment));
        models.add(new FragmentTitleModel(measureTitle, measureFragment));
        models.add(new FragmentTitleModel(trendTitle, trendFragment));
        
        // Only the first call builds the adapter; any later call keeps the existing adapter and
        // its fragments.
        if (fragmentAdapter == null) {
            fragmentAdapter = new FragmentTitleModelAdapter(models);
        }

        // 设置FragmentAadapter管理Fragments
        fragmentAdapter.setBindViewParent(this, R.id.fl_main_content);
    }

    /**
     * 显示fragment
     * 
     * @param position
     */
    private void showFragment(int position) {
        // Does nothing before the adapter exists and never changes rgMain, so callers that need
        // the matching tab checked do that themselves.
        if (fragmentAdapter != null) {
            curFragmentModel = fragmentAdapter.showFragmentByIndex(position);
        }
    }

    /**
     * For this method and the three below, a tag of 1 shows the panel and any other value hides
     * it.
     */
    private void isBindVisi(int tag) {
        if (tag == 1) {
        	ppwBindDevice.setVisibility(View.VISIBLE);
        } else {
        	ppwBindDevice.setVisibility(View.GONE);
        }
    }

    private void isCreateVisi(int tag) {
        if (tag == 1) {
        	ppwCreateUser.setVisibility(View.VISIBLE);
        } else {
        	ppwCreateUser.setVisibility(View.GONE);
        }
    }

    private void isUserListVisi(int tag) {
        if (tag == 1) {
        	ppwUserList.setVisibility(View.VISIBLE);
        } else {
        	ppwUserList.setVisibility(View.GONE);
        }
    }

    private void isPattrenVisi(int tag) {
        if (tag == 1) {
        	ppwVisitorInfo.setVisibility(View.VISIBLE);
        } else {
        	ppwVisitorInfo.setVisibility(View.GONE);
        }
    }

    //用来标识用户按返回按钮退出
    private boolean isExit = false;

    /**
	 * 在Activity中监听返回键
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first key-down of a back press counts. It closes the open panels when
		// isCloseApp is set, and otherwise goes to exit. Returning true keeps the default back
		// action from finishing the activity.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			if (isCloseApp == false) {
				exit();
			} else {
				initPattrenInfo();
				isUserListVisi(0);
				isPattrenVisi(0);
				isCloseApp = false;
			}
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * 快捷退出程序
	 */
	public void exit() {
		// Two presses within 2000 ms are needed. The first shows a toast and starts a Timer whose
		// thread resets isExit. The second, if it comes inside that window, shuts everything down.
		if (!isExit) {
			isExit = true;
			Toast.makeText(this, getResources().getString(R.string.main_exit), Toast.LENGTH_SHORT).show();
			// 利用Timer延迟重置退出状态
			new Timer().schedule(new TimerTask() {
				@Override
				public void run() {
					isExit = false;
				}
			}, 2000);
		} else {
			// Bluetooth state listening is switched off and the scale is disconnected with
			// scanning stopped before stopApp and clearTask end the app.
			screenListener.unregisterListener();
			BlueToothMessageListener btListener = ApplicationHelper.instance.getBtMsgListener();
			if(btListener != null){
				btListener.setListenerBluetoothState(false);
				btListener.disConnectAndStopScan();
			}
			stopApp();
			clearTask();
		}
	}

    @Override
    protected int initLayout() {
        return R.layout.view_main;
    }

    @TargetApi(21)
    @Override
    protected void initView() {
        // Removes the window background drawable, so only the content layout paints the screen.
        getWindow().setBackgroundDrawable(null);
        initFragmentsAndTitles();
        
        // The activity itself is the listener, so tab changes go to onCheckedChanged.
        rgMain = (RadioGroup) findViewById(R.id.rg_main);
        rgMain.setOnCheckedChangeListener(this);
        
        RadioButton rgHome = (RadioButton) findViewById(R.id.rb_first);
        RadioButton rgMeasure = (RadioButton) findViewById(R.id.rb_measure);
        RadioButton rgTrend = (RadioButton) findViewById(R.id.rb_trend);
        DrawableUtil.drawableTop(rgHome, R.drawable.item_main_home_selector, 0);
        DrawableUtil.drawableTop(rgMeasure, R.drawable.item_main_said_selector, 0);
        DrawableUtil.drawableTop(rgTrend, R.drawable.item_main_trean_selector, 0);
        
        // 外部弹出窗口
        ppwUserList = (RelativeLayout) findViewById(R.id.ppw_mian_user_list);
        // The panels and the views inside them are looked up here once; bindEvent and the click
        // handlers depend on these references.
        ppwVisitorInfo = (RelativeLayout) findViewById(R.id.ppw_mian_visitor_info);
        ppwBindDevice = (RelativeLayout) findViewById(R.id.ppw_mian_hint_bind_device);
        ppwCreateUser = (RelativeLayout) findViewById(R.id.ppw_mian_hint_create_user);
		iv_main_yiny = (ImageView) findViewById(R.id.iv_main_yiny);
		iv_main_yiny_bitrhday = (ImageView) findViewById(R.id.iv_main_yiny_bitrhday);
        
		mllList = (LinearLayout) ppwUserList.findViewById(R.id.ll_list);
		mllAdd = (LinearLayout) ppwUserList.findViewById(R.id.ll_add);
		mllVisitor = (LinearLayout) ppwUserList.findViewById(R.id.ll_vistor);
		
		ivCancelPpw = (ImageView) ppwUserList.findViewById(R.id.iv_cancl_main_ppw);
		ivCancelPpw.setOnClickListener(this);
		iv_pattren_cancl_ppw = (ImageView) findViewById(R.id.iv_pattren_cancl_ppw);
		iv_pattren_cancl_ppw.setOnClickListener(this);

		lvUserList = (ListView) ppwUserList.findViewById(R.id.mainShadow_list);
		
		// The adapter gets the userList field. QUERY_ALL refills that list and then calls
		// notifyDataSetChanged so the list view shows the new rows.
		mAdapter = new MainUserListAdapter(userList);
		lvUserList.setAdapter(mAdapter);
    	lvUserList.setOnItemClickListener(this);
		
        //绑定设备
		mMainGuideBind_back = (ImageView) ppwBindDevice.findViewById(R.id.mainGuideBind_back);
		// Views of the bind-device prompt; only its text view gets a click listener, in bindEvent.
		mMainGuideBind_tv = (TextView) ppwBindDevice.findViewById(R.id.mainGuideBind_tv);
        
        //创建用户
		mMainCreateUser_back = (ImageView) ppwCreateUser.findViewById(R.id.mainCreateUser_back);
		mMainCreateUser_arrow = (ImageView) ppwCreateUser.findViewById(R.id.mainCreateUser_arrow);
		mMainCreateUser_tv = (TextView) ppwCreateUser.findViewById(R.id.mainCreateUser_tv);
		
		//用户账户信息
		mMainPattrenSex_tgle = (ToggleButton) ppwVisitorInfo.findViewById(R.id.mainPattrenSex_tgle);
		mMainPattrenHeight_rl = (RelativeLayout) ppwVisitorInfo.findViewById(R.id.mainPattrenHeight_rl);
		mMainPattrenBirthday_rl = (RelativeLayout) ppwVisitorInfo.findViewById(R.id.mainPattrenBirthday_rl);
		mMainPattrenHeight_tv = (TextView) ppwVisitorInfo.findViewById(R.id.mainPattrenHeight_tv);
		
		mMainPattren_age_ts = (TextView) ppwVisitorInfo.findViewById(R.id.mainPattren_age_ts);
		ll_mainPattren_age_ts = (LinearLayout) ppwVisitorInfo.findViewById(R.id.ll_mainPattren_age_ts);
		
		mMainPattrenBirthday_tv = (TextView) ppwVisitorInfo.findViewById(R.id.mainPattrenBirthday_tv);
		mMainPattrenStartMeasure_tv = (TextView) ppwVisitorInfo.findViewById(R.id.mainPattrenStartMeasuee_tv);
    }

    @Override
    protected void initData() {
        // userDao is created here, so refreshBtid, isLogin and isBinded, which all query through
        // it, rely on initData having run first.
        utilsScale = new UtilsScale();
        userDao = new ProviderUserDao();
        // When no bt_id has been stored, the users' btIds are refreshed once. mHandlerRefreshBtid
        // then stores "1" when it gets message QUERY_ALL, so later starts skip this step.
        if(getDataEditor("bt_id").equals("")){
        	refreshBtid();
        }
    	
        // A searchDeviceType extra of "2" opens the binding screen straight away, after a 20 ms
        // pause on the current thread.
        String strBindDeviceType = getIntent().getStringExtra("searchDeviceType");
        if (strBindDeviceType != null && strBindDeviceType.equals("2")) {
        	try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
        	
        	startBind();
        }
        // The home fragment is shown first; the radio group is not touched here.
        showFragment(0);
        
        mllAdd.setOnClickListener(this);
        mllVisitor.setOnClickListener(this);

        
        IntentFilter filter = new IntentFilter();
        filter.addAction(REFE_USERINFO);// 更新用户
        filter.addAction(SPORT_HEALTH_BACK);// 运动返回
        filter.addAction(MEASURE_UPDATE_UI);// 每次测量完刷新界面
        filter.addAction(MEASURE_NORMAL_UPDATE_UI);// 列表测量完成  并刷新界面
        filter.addAction(START_QUERYOFFICE_DATA);// 请求官网数据
        filter.addAction(REFE_OFFICE_VIEW_DATA);// 刷新数据库
        filter.addAction(CREATE_HUAWEI_USER);// 华为账号创建用户
		filter.addAction(SHOW_PASHAGE_YINY);// 显示yiny资源
		filter.addAction(HOLD_PASHAGE_YINY);// 隐藏yiny资源
        // All actions share the DEFAULT category and are registered with a permission string, so
        // only senders holding that permission are delivered. onDisApp unregisters the receiver
        // again in onDestroy.
        filter.addCategory("android.intent.category.DEFAULT");
		 
        
		//注册接收用户信息发送广播
        registerReceiver(receiver, filter,"com.huawei.overseas_ah100.revice", null);
		
        // Registers this activity as the target of the AppStateInterface callbacks isLogin,
        // isLogined, isBind, isBinded and isCertification.
        AppStateSendAuxiliary.getInstance().appState.initAppStateInterFace(this);
        
        ApplicationHelper.instance.officeDataHelp.setTimeOutCallBack(new UtilsOfficeDataHelp.TimeOutCallBack() {

            @Override
            public void whereGetOfficeData() {


                // With a scale handle present, this loads the saved login user into CustomBean,
                // starts the timeout, records the uid and asks the scale for stored records by
                // btId. Without one, it only marks that no data is coming.
                if(weightDataHandle != null){
                	ApplicationHelper.instance.isHaveData = true;
                	ApplicationHelper.instance.timeGeiHis = "";
                	String login_id = getDataEditor("login_id");
                	ProviderUserDao.queryFirst(login_id);
                	CustomBean mBean = CustomBean.getCurrentBean();
                	ApplicationHelper.instance.officeDataHelp.startTimeOutData();
                	ApplicationHelper.instance.userGeiHisId = mBean.getUid() + "";
                    if(mBean.getBtId() == null){
		        		// Uses the same btId rule as sendUserBeanToBle, but runs on the calling
		        		// thread and before sendGetRecord, so the record request always carries an
		        		// id.
		        		String btid = UtilsText.generateMac(ActivityMain.this) + ":" + Integer.toHexString(mBean.getUid());
		    			mBean.setBtId(btid);
		    			UserInfo info = new UserInfo();
		    			info.setUid(mBean.getUid());
		    			info.setBtId(btid);
		    			ProviderUserDao.updateUserBtidToOffice(info);
		        	}
                	weightDataHandle.sendGetRecord(mBean.getBtId());
                }else{
                	ApplicationHelper.instance.isHaveData = false;
                }
            }

            @Override
            public void officeDataCallBack() {
                // Arrival and timeout both end in OK_OFFICE_DATA; timeout first calls showError
                // with the stored login_id.
                Message msg = Message.obtain();
                msg.what = OK_OFFICE_DATA;
                mHandler.sendMessage(msg);
            }

            @Override
            public void timeOutCallBack() {
                String user_id = getDataEditor("login_id");
                showError(user_id);
                Message msg = Message.obtain();
                msg.what = OK_OFFICE_DATA;
                mHandler.sendMessage(msg);
            }

            @Override
            public void jrLinvalidData() {// 数据无效

                // The invalid-data toast is posted to the UI thread because this callback comes
                // from the office data helper rather than from a view.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        UToast.ShowShort(ActivityMain.this, getResources().getString(
                				R.string.measure_please_a));
                    }
                });
            }

			@Override
			public void getNormalMeasureValue() {
				// POST_YUN makes MainHandler resend the current user to the scale and refresh the
				// screens that show data.
				Message msg = Message.obtain();
                msg.what = POST_YUN;
                mHandler.sendMessage(msg);
			}
        });
    }

    @Override
    protected void onStart() {
    	super.onStart();
    }

    @Override
    protected void bindEvent() {
    	// Touches that reach the list panel's own background close it and clear isCloseApp. The
    	// other three panels simply consume touches so that views beneath them stay inactive.
    	ppwUserList.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
            	isCloseApp = false;
            	isUserListVisi(0);
                return true;
            }
        });
        
        ppwVisitorInfo.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
        
        ppwCreateUser.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
        
        ppwBindDevice.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
        
        mMainGuideBind_tv.setOnClickListener(this);
        mMainCreateUser_tv.setOnClickListener(this);
        
        // The toggle maps to the sex code sent to the scale for a visitor: checked gives 0 and
        // unchecked gives 1.
        mMainPattrenSex_tgle.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (isChecked) {
					mPattrenSex = 0;
				} else {
					mPattrenSex = 1;
				}
			}
		});
        
        mMainPattrenHeight_rl.setOnClickListener(this);
		mMainPattrenBirthday_rl.setOnClickListener(this);
		// Starting a visitor measurement validates the panel and switches to visitor mode in
		// pattrenStartMeasure.
		mMainPattrenStartMeasure_tv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				pattrenStartMeasure();
			}
		});
    }

    private ImageView ivTitleRound;
    private UserInfo huaweiUser;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
    	super.onCreate(savedInstanceState);
    	// Turning the screen off asks the Bluetooth listener for a delayed disconnect and scan
    	// stop. After that, Bluetooth state listening is switched on; exit switches it off again.
    	screenListener = new ScreenListener(this);
		screenListener.begin(new ScreenListener.ScreenStateListener() {
			@Override
			public void onUserPresent() {
			}

			@Override
			public void onScreenOn() {
			}

			@Override
			public void onScreenOff() {
				BlueToothMessageListener btListener = ApplicationHelper.instance.getBtMsgListener();
				if(btListener != null){
					btListener.delayDisconnectAndStopScan();
				}
			}
		});
		BlueToothMessageListener btListener = ApplicationHelper.instance.getBtMsgListener();
		if(btListener != null){
			btListener.setListenerBluetoothState(true);
		}
    }

    public static List<Map<String,String>> clockList = new ArrayList<Map<String,String>>();
	public static int clockSize = 0;
	
    @Override
    protected void onResume() {
        super.onResume();
        
        // The update dot is hidden on each resume. checkOta then posts SCALE_NEED_UPDATE,
        // SCALE_NO_UPDATE or APP_NEED_UPDATE to mHandler, which can show it again.
        ivTitleRound.setVisibility(View.GONE);
        boolean isUpdate = AppStateAuxiliary.getInstance().isVersionUpdate();
        if (isUpdate) {
            if (mHandler != null) {
                String scaleVerDB = getDataEditor("scaleVer");
                String bleVerDB = getDataEditor("bleVer");
                UtilsScale.checkOta(mHandler, scaleVerDB,bleVerDB);
            }
        }
		
		// The saved scale address is handed back to AppStateSendAuxiliary and broadcast as the
		// bind state on every resume.
		ModelScaleData modelScaleData = ApplicationHelper.instance.getModelScaleData();
		if(modelScaleData != null){
			String address = modelScaleData.getScaleAddress();
			AppStateSendAuxiliary.getInstance().setBindAddress(address);
			AppStateSendAuxiliary.getInstance().sendBindAddressState();
		}
    }

    @Override
    protected void onDestroy() {
        // onDisApp unregisters receiver and normalises login_id. Clearing mHandler's queue stops
        // pending messages from reaching views after destroy. Then the shared dialogs are
        // dismissed and the database is closed.
        super.onDestroy();
        onDisApp();
        mHandler.removeCallbacksAndMessages(null);
        AppStateAuxiliary.getInstance().setVersionUpdate(false);
        MyDialogOfflineErrorTime.clearDialog();
        MyDialogClearInfo.dialogDismiss();
        MyUpdateAppDialog.updateAppDialogDismiss();
        DbUtil.closeDb();
    }

    private ProviderUserDao userDao;
    
    /**
     * Copies the user's fields into the shared CustomBean that sendUserBeanToBle and the fragments
     * read. The visitor-mode flag in the bean is left as it is.
     */
    private void initCustomBean(UserInfo huaweiUser){
    	CustomBean mBean = CustomBean.getCurrentBean();
    	mBean.setImgUrl(huaweiUser.getImgUrl());
    	mBean.setIcon(huaweiUser.getIcon());
    	mBean.setAge(huaweiUser.getAge());
    	mBean.setNike(huaweiUser.getNike());
    	mBean.setSex(huaweiUser.getSex());
    	mBean.setBtId(huaweiUser.getBtId());
		mBean.setUid(huaweiUser.getUid());
		mBean.setHuId(huaweiUser.gethUid());
		mBean.setImpedance(huaweiUser.getImpedance());
		mBean.setRegistTime(huaweiUser.getRegistTime());
		mBean.setHeight(huaweiUser.getHeight());
		mBean.setWeight(huaweiUser.getWeight());
		mBean.setBirthday(huaweiUser.getBirthday());
    }
	
	private boolean isCheckAccount;
	private boolean isHuaweiUser = true;
	
	/**
	 * The old image and background are cleared before each redraw, so a user with no icon and a
	 * sex other than 0 or 1 ends with an empty icon. With no user, the male icon and an empty name
	 * are shown. The method always ends by reloading the home fragment for the stored login_id.
	 */
	private void updateUserViews(){
		if(curUserInfo != null){
        	int sex = curUserInfo.getSex();
            String name = curUserInfo.getNike();
            Bitmap bitmap = curUserInfo.getIcon();
            userInfoIcon.setBackgroundResource(0);
            userInfoIcon.setImageBitmap(null);
            if(bitmap != null){
            	userInfoIcon.setImageBitmap(UtilsBitmap.createCircleImage(bitmap, 32));
            }else{
            	if(sex == 0){
            		userInfoIcon.setImageResource(R.drawable.view_fimaly_icon_nan);
            	}else if(sex == 1){
            		userInfoIcon.setImageResource(R.drawable.view_fimaly_icon_nv);
            	}
            }
            tvUserName.setText(name);
    	}else{
    		userInfoIcon.setBackgroundResource(0);
            userInfoIcon.setImageBitmap(null);
            userInfoIcon.setImageResource(R.drawable.view_fimaly_icon_nan);
    		tvUserName.setText("");
    	}
		sendMeasureUserId();
    }
	
    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Unknown ids leave index at -1, so no fragment is shown. selectorBtn is set for the home
        // and measure tabs only.
        int index = -1;
        switch (checkedId) {
            case R.id.rb_first:
                index = 0;
                selectorBtn = 0;
                break;

            case R.id.rb_measure:
                index = 1;
                selectorBtn = 1;
                modelPage();
                // modelPage has gone back to home when no member is chosen.
                if (rgMain.getCheckedRadioButtonId() != R.id.rb_measure) {
                    return;
                }
                break;

            case R.id.rb_trend:
                index = 2;
                break;

            default:
                break;

        }
        
        // The trend tab is refused in visitor mode. Checking preCheckedId again re-enters this
        // method with the earlier tab, so preCheckedId only ever holds a tab that was accepted.
        if (index > -1) {
            // 判断趋势是否可点击
            if (isLoginPattren && index == 2) {
                UToast.ShowShort(this, getResources().getString(R.string.funtion_not_for_guest_mode));
                rgMain.check(preCheckedId);
            } else {
                showFragment(index);
                preCheckedId = checkedId;
            }
        }
    }
    private TextView tvMeasureTitle;
    @Override
    public void onClick(View v) {
    	super.onClick(v);
        switch (v.getId()) {
            // Setting isCloseApp makes the back key close this list instead of starting exit.
            case R.id.iv_main_first_left_circle:// 显示用户列表
            	isCloseApp = true;
                isUserListVisi(1);
                break;

            case R.id.iv_pattren_cancl_ppw:
            	mMainPattren_age_ts.setText("");
            	ll_mainPattren_age_ts.setVisibility(View.GONE);
            	
            	initPattrenInfo();// 重置选择文本显示
                isUserListVisi(0);
                isPattrenVisi(0);
                break;
                
            case R.id.tv_mian_trend_title_right://历史界面
                // History opens with MAIN_CREATE_USER, so coming back passes through
                // onActivityResult, which turns visitor mode off.
                Intent intent = new Intent(this,ActivityHistoryData.class);
                startActivityForResult(intent, MAIN_CREATE_USER);
                break;

            case R.id.tv_mian_first_title_right:// 设置界面
                intent = new Intent(this, ActivityUserSetting.class);
                startActivityForResult(intent, MAIN_CREATE_USER);
                // In visitor mode the saved login user is reloaded into CustomBean and sent to the
                // scale with SUCCESSFUL_CERTIFICATION before the settings screen opens.
                if(isLoginPattren){
                	String  userLogin = getDataEditor("login_id");
        			ProviderUserDao.queryFirst(userLogin);
                	CustomBean mBean = CustomBean.getCurrentBean();
                	sendUserBeanToBle(mBean,3);
                }
                break;
                
            // Same action as tv_mian_first_title_right, so both title views open settings.
            case R.id.ll_mian_first_title_right:// 设置界面
            	intent = new Intent(this, ActivityUserSetting.class);
                startActivityForResult(intent, MAIN_CREATE_USER);
                if(isLoginPattren){
                	String  userLogin = getDataEditor("login_id");
        			ProviderUserDao.queryFirst(userLogin);
                	CustomBean mBean = CustomBean.getCurrentBean();
                	sendUserBeanToBle(mBean,3);
                }
                break;
                
            case R.id.ll_vistor:
                selectorPattrenBtn();
                break;

            case R.id.ll_add:
                // Flag "2" is the same extra createUserPrompt sends. As with settings, visitor
                // mode first reloads the login user and sends it to the scale.
                intent = new Intent(this, ActivityUserInfo.class); //添加家庭成员
                intent.putExtra("flag", "2");
                startActivityForResult(intent, MAIN_CREATE_USER);
                if(isLoginPattren){
                	String  userLogin = getDataEditor("login_id");
        			ProviderUserDao.queryFirst(userLogin);
                	CustomBean mBean = CustomBean.getCurrentBean();
                	sendUserBeanToBle(mBean,3);
                }
                break;
                
            case R.id.mainGuideBind_tv://绑定设备按钮
                startBind();
                break;

            case R.id.mainCreateUser_tv://创建用户按钮
                createUserPrompt();
                break;

            case R.id.mainPattrenHeight_rl:// 身高选择
                showHeight();
                break;

            case R.id.mainPattrenBirthday_rl:// 出生年选择
                showBirthday();
                break;

            case R.id.iv_cancl_main_ppw://取消弹出窗口
            	isUserListVisi(0);
                break;
            default:
                break;
        }
    }
    
    int selectorBtn = -1;
    
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Picks the tapped row and makes it the login user by storing login_id, setting the title
        // and filling CustomBean. btId and huId are only kept when isRelevance() is above 0 and
        // are nulled otherwise. Visitor mode is turned off, and if the scale is connected the user
        // is sent at once with type 4.
        isUserListVisi(0);
        curUserInfo = userList.get(position);
        if(curUserInfo != null){
        	String userId = curUserInfo.getUid()+"";
        	pullDataEditor("login_id", userId);
            setTitleUserInfo(curUserInfo.getIcon(), curUserInfo.getNike(), curUserInfo.getSex());
        	CustomBean.setModeUserInfo(Integer.parseInt(userId), curUserInfo.gethUid(),
        			curUserInfo.getNike(), curUserInfo.getHeight()+"", curUserInfo.getWeight()+"",
        			curUserInfo.getImpedance(),
        			curUserInfo.getSex(), curUserInfo.getAge(),curUserInfo.getBirthday(),
        			curUserInfo.getIcon(), curUserInfo.getTarget(),curUserInfo.getTargetTime(),curUserInfo.getRegistTime());
        	CustomBean bean = CustomBean.getCurrentBean();
        	if(curUserInfo.isRelevance() > 0){
        		bean.setBtId(curUserInfo.getBtId());
        		bean.setHuId(curUserInfo.gethUid());
        	}else{
        		bean.setBtId(null);
        		bean.setHuId(null);
        	}
        	isLoginPattren = false;
        	showError(userId);
        	BlueToothMessageListener btMsgListener = ApplicationHelper.instance.getBtMsgListener();
			if(btMsgListener != null){
				if (btMsgListener.getConnectState()) {// 直接发送用户信息
					bean.setIsLoginPattren(isLoginPattren);
					sendUserBeanToBle(bean,4);
				}
			}
        	
        	updateUserViews();
        }
    }

    private void showHeight() {
		// The dim overlay iv_main_yiny_bitrhday stays visible while the picker is open; popuDims
		// hides it again.
		iv_main_yiny_bitrhday.setVisibility(View.VISIBLE);
		// 默认身高
		String sWeight = normalHeight;
		
		// The matcher runs the non-digit pattern over the default height string and is handed to
		// PopupWindowUtil.showHeight as is.
		String regEx = "[^0-9]";
		Pattern p = Pattern.compile(regEx);
		Matcher mHeight = p.matcher(sWeight);

        PopupWindowUtil.showHeight(this, mHeight, new PopupWindowUtil.OnHeightClickListener() {

            @Override
            public void onHeightClick(View v, int location) {
                // 点击布局
            }
        }, new PopupWindowUtil.OnHeightClickListener() {

            @Override
            public void onHeightClick(View v, int location) {
                // 点击完成

				String heightText = SpecialText.numberLocale(ActivityMain.this,location) + getResources().getString(R.string.user_info_height_unit);
				
				mMainPattrenHeight_tv.setText(heightText);
				
				// The confirmed value goes into visitorHeight, and the label shows it in the
				// locale's digits with the height unit.
				visitorHeight = location;

            }
        },new PopupWindowUtil.PopuWindow() {

            @Override
            public void popuDims() {
                // 弹出窗口关闭时。
            	iv_main_yiny_bitrhday.setVisibility(View.GONE);
            }
        });
    }
	
	/**
	 * Stays 0 until the height picker confirms; pattrenStartMeasure refuses to start while the
	 * height label is empty.
	 */
	private int visitorHeight;

    /**
     * Kept between calls. If the parsed default has a part that is 0 or less, the previous
     * preBirthday (or null) goes to the picker instead.
     */
    private Birthday preBirthday = null;

    private void showBirthday() {
		iv_main_yiny_bitrhday.setVisibility(View.VISIBLE);
    	
		String strBirthday = normalBirthday;

        int year = Integer.parseInt(strBirthday.substring(0, 4));

        int month = Integer.parseInt(strBirthday.substring(5, 7));

        int day = Integer.parseInt(strBirthday.substring(8, 10));

        if (year > 0 && month > 0 && day > 0) {
            preBirthday = new Birthday(year, month, day);
        }

        PopupWindowUtil.showBirthdayPicker(this, preBirthday, new PopupWindowUtil.OnBirthdayClickListener() {

            @Override
            public void onBirthdayClick(View v, Birthday weight, int location) {
            }
        }, new PopupWindowUtil.OnBirthdayClickListener() {

            @Override
            public void onBirthdayClick(View v, Birthday birthday, int age) {
            	// 计算年龄
				int year = birthday.getYear();
				int month = birthday.getMonth();
				int day = birthday.getDay();

				pattrenSelectorYear = String.valueOf(year);

				String newBirthday = year + "-" + (month > 10 ? month + "" : "0" + month)
				+ "-" + (day > 10 ? day + "" : "0" + day);

				mMainPattrenBirthday_tv.setText(SpecialText.internationalDate(ActivityMain.this, year, month, day));
				
				//----18~80岁 特殊提示
				int inYear = Integer.parseInt(UtilsData.getDate(102));
				// inYear is parsed from UtilsData.getDate(102). An inputAge of 17 or 81 shows the
				// age hint, while 18 and 80 hide it.
				int inputAge = inYear - year;
				
				if(inputAge < 18 || inputAge > 80){
				
					mMainPattren_age_ts.setText(getResources().getString(R.string.user_info_age_));
					
					ll_mainPattren_age_ts.setVisibility(View.VISIBLE);
				
				}else{
					
					mMainPattren_age_ts.setText("");
					ll_mainPattren_age_ts.setVisibility(View.GONE);
				}
				
				//----18~80岁 end
            }
        },new PopupWindowUtil.PopuWindow() {

            @Override
            public void popuDims() {
                // 弹出窗口关闭时。
            	iv_main_yiny_bitrhday.setVisibility(View.GONE);
            }
        });
    }

	private boolean isGeiHuaweiUser = true;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {

			case MAIN_CREATE_USER:
				// Any result for MAIN_CREATE_USER turns visitor mode off. If isAddFamily is still
				// set, the user list is hidden as well; the case then falls through into default.
				if (isLoginPattren) {
				}
				isLoginPattren = false;
				if (((ApplicationHelper) getApplication()).isAddFamily) {
					isUserListVisi(0);
				}
            default:
                break;
        }
    }

	/**
	 * Reloads the home fragment for the stored login_id and the visitor flag. A missing unit
	 * becomes "kg" and is also written to the global UnitBean.unit before the fragment reads it.
	 */
	private void sendMeasureUserId(){
		if(fragmentAdapter != null){
			if(fragmentAdapter.getModels() != null && !fragmentAdapter.getModels().isEmpty()){
				String login_id = getDataEditor("login_id");
            	// 用户登录ID
            	BaseFragment firstFragment = fragmentAdapter.getModels().get(0).getmFragment();
            	if(firstFragment != null){
            		String unit = getDataEditor("unit");
            		if(unit == null){
            			unit = "kg";
            		}
            		UnitBean.unit = unit;
					firstFragment.getUserId(isLoginPattren, login_id, ((ApplicationHelper) getApplicationContext()).mProviderFatOpenHelper, unit);
					mTitleTextView.setTextColor(getResources().getColor(R.color.white));
            	}
			}
		}
	}
	
	/**
	 * The measure fragment may not be resumed yet, so the start action runs from its resume
	 * listener. Disconnected means getSaid. Connected with isSleep set means getMeasure.
	 * Connected without isSleep means getSaid.
	 */
	private void saidRemind() {
		// If rb_measure was not checked yet, this re-enters onCheckedChanged and modelPage, which
		// may call saidRemind once more. RadioGroup ignores checking the id it already holds, so
		// the nesting stops there.
		rgMain.check(R.id.rb_measure);
		if (fragmentAdapter != null) {
			if (fragmentAdapter.getModels() != null && !fragmentAdapter.getModels().isEmpty()) {
				final BaseFragment measureFragment = fragmentAdapter.getModels().get(1).getmFragment();
				// The fragment is shown directly on the adapter, so curFragmentModel is not
				// updated by this path.
				fragmentAdapter.showFragmentByIndex(1);
				if (measureFragment != null) {
					measureFragment.setOnFragmentResumeListener(new BaseFragment.OnFragmentResumeListener() {
						@Override
						public void OnFragmentResume() {
							BlueToothMessageListener btMsgListener = ApplicationHelper.instance.getBtMsgListener();
							if(btMsgListener != null){
								CustomBean bean = CustomBean.getCurrentBean();
								measureFragment.getUserBean(bean, isLoginPattren);
								if (!btMsgListener.getConnectState()) {
									measureFragment.getSaid();
								} else {
									if (ApplicationHelper.instance.isSleep) {
										measureFragment.getMeasure();
									} else {
										measureFragment.getSaid();
									}
								}
							}
						}
					});
				}
			}
		}
	}
	
	/**
	 * Draws the title from the values passed in instead of curUserInfo, and does not reload the
	 * home fragment the way updateUserViews does.
	 */
	private void setTitleUserInfo(Bitmap bitmap,String name,int sex){
		if(bitmap != null){
			userInfoIcon.setBackgroundResource(0);
        	userInfoIcon.setImageBitmap(null);
        	userInfoIcon.setImageBitmap(UtilsBitmap.createCircleImage(bitmap, 32));
		}else{
			userInfoIcon.setBackgroundResource(0);
        	userInfoIcon.setImageBitmap(null);
			if(sex == 0){
        		userInfoIcon.setImageResource(R.drawable.view_fimaly_icon_nan);
        	}else if(sex == 1){
        		userInfoIcon.setImageResource(R.drawable.view_fimaly_icon_nv);
        	}
		}
		tvUserName.setText(name);
	}
	
	/**
	 * A new family member is sent to the scale only once, because the isAddFamily flag is cleared
	 * before the send.
	 */
	private void addUserToMeasure(String userId){
		if(((ApplicationHelper) getApplication()).isAddFamily){
            ((ApplicationHelper) getApplication()).isAddFamily = false;
            ProviderUserDao.queryFirst(userId);
            CustomBean mBean = CustomBean.getCurrentBean();
            // The member goes to the scale with type 2, and the measure tab then opens through
            // saidRemind.
            sendUserBeanToBle(mBean,2);
            saidRemind();
        }
		
	}
	
	/**
	 * A nick that is null or "-1" gives an empty name. The visitor name from main_pattren is shown
	 * without a picture, and any other nick is shown with the user's icon.
	 */
	private void setHaveUserTitleInfo(){
		CustomBean info = CustomBean.getCurrentBean();
		if(info.getNike() == null || info.getNike().equals("-1")){
			setTitleUserInfo(null, "",info.getSex());
		}else{
			if(info.getNike().equals(getResources().getString(R.string.main_pattren))){
				setTitleUserInfo(null, info.getNike(),info.getSex());
			}else{
				setTitleUserInfo(info.getIcon(), info.getNike(),info.getSex());
			}
		}
	}
	
	/**
	 * A blank title with sex 0 shows the male icon.
	 */
	private void setNoUserTitleInfo(){
		setTitleUserInfo(null, "",0);
	}
    
    /**
     * With visitor mode off and login_id missing or "-1", the measure tab is refused: home is
     * checked again and a toast asks for a member. Otherwise the measure flow starts.
     */
    private void modelPage() {
		String userIdModel = getDataEditor("login_id");
		if (!isLoginPattren && (userIdModel == null || userIdModel.equals("-1"))) {
			rgMain.check(R.id.rb_first);
			UToast.ShowShort(this, getResources().getString(R.string.target_selector_family));
		} else {
			saidRemind();
		}
	}

	/**
	 * Without a chosen user, the earlier tab is restored. Otherwise the trend tab is checked,
	 * which onCheckedChanged still refuses in visitor mode, and the trend fragment loads history
	 * when it next resumes.
	 */
	private void saidPage() {
		if (curUserInfo == null) {
            UToast.ShowShort(this, getResources().getString(R.string.funtion_not_for_guest_mode));
			rgMain.check(preCheckedId);
        } else {
        	rgMain.check(R.id.rb_trend);
        	
        	((ApplicationHelper) getApplication()).isQueryHistory = true;
        	
        	if (fragmentAdapter != null) {
    			if (fragmentAdapter.getModels() != null && !fragmentAdapter.getModels().isEmpty()) {
    				final BaseFragment trendFragment = fragmentAdapter.getModels().get(2).getmFragment();
    				if (trendFragment != null) {
    					trendFragment.setOnFragmentResumeListener(new BaseFragment.OnFragmentResumeListener() {
    						@Override
    						public void OnFragmentResume() {
    							trendFragment.getChangeHistory();
    						}
    					});
    				}
    			}
    		}
        }
    }
    
    /**
     * Binding returns through onActivityResult with MAIN_CREATE_USER like the other screens.
     */
    private void startBind(){
		Intent intent = new Intent(ActivityMain.this, ActivityBind.class);
		startActivityForResult(intent, MAIN_CREATE_USER);
    }
    
    private void createUserPrompt(){
        Intent intent = new Intent(this, ActivityUserInfo.class); // 进入创建用户界面---游客模式添加用户
        intent.putExtra("flag", "2");
        startActivityForResult(intent, MAIN_CREATE_USER);
    }
    
    private void pattrenStartMeasure(){
    	
    	// Birthday is checked before height, so when both are empty only the birthday toast
    	// appears.
    	if(mMainPattrenBirthday_tv.getText().equals("")){
    		
    		UToast.ShowShort(this, getResources().getString(R.string.user_info_birthday_null));
    	
    	}else if(mMainPattrenHeight_tv.getText().equals("")){
    		
    		UToast.ShowShort(this, getResources().getString(R.string.user_info_height_null));
    	
    	}else{
			// A visitor replaces the current user: curUserInfo is dropped and CustomBean is
			// cleared before being refilled below.
			curUserInfo = null;
			CustomBean.getCurrentBean().clearData();
			
			ll_mainPattren_age_ts.setVisibility(View.GONE);
			mMainPattren_age_ts.setText("");
			
    		initPattrenInfo();// 重置选择文本显示
            isUserListVisi(0);
            isPattrenVisi(0);
            
            String birthday = pattrenSelectorYear;
            String height = visitorHeight+"";
            birthday = birthday.substring(0, 4);
            int inYear = Integer.parseInt(birthday);
            
            // userAge is the year from UtilsData.getDate(100) minus the picked year; only the year
            // is known, so the stored birthday is that year with "-01-01".
            int curYear = Integer.parseInt(UtilsData.getDate(100));
            
            int userAge = curYear - inYear;
            
            isLoginPattren = true;
    		
            birthday = pattrenSelectorYear+"-01-01";
    		// The visitor is stored with uid 0, a fixed name, weight "0.0", impedance 0 and target
    		// -1; pattrenValue later reloads the home fragment with the matching id "0".
    		CustomBean.setModeUserInfo(0, null,"访客", height, "0.0", 0.0f, mPattrenSex, userAge, birthday,
    				null,-1.0f,null,null);
    		CustomBean bean = CustomBean.getCurrentBean();
    		bean.setIsLoginPattren(isLoginPattren);
            BlueToothMessageListener btMsgListener = ApplicationHelper.instance.getBtMsgListener();
            if(btMsgListener != null){
            	if (btMsgListener.getConnectState()) {
            		if(weightDataHandle != null){
            			// 18岁以下按18岁、80岁以上按80岁发送给蓝牙，发送后恢复真实年龄
            			int nowAge = bean.getAge();
            			// Example: a visitor aged 15 goes to the scale as 18 and the bean returns
            			// to 15 afterwards; 85 goes as 80. This send runs on the calling thread
            			// and does not fill the defaults that sendUserBeanToBle fills.
            			int ageBle = bean.getAge();
                		if(ageBle < 18){
                			ageBle = 18;
                		}else if(ageBle > 80){
                			ageBle = 80;
                		}
                		bean.setAge(ageBle);
                		weightDataHandle.sendUserInfo(bean);
                		bean.setAge(nowAge);
            		}
                }
            }
    		
    		BaseFragment firstFragment = null;
    		if(fragmentAdapter != null){
    			if(fragmentAdapter.getModels() != null && !fragmentAdapter.getModels().isEmpty()){
    				firstFragment = fragmentAdapter.getModels().get(0).getmFragment();
    			}
    		}
        	
    		if(firstFragment != null){
        		firstFragment.checkMeasure();
            }
    		
    		// The visitor result holder is emptied, so the home fragment shows no earlier visitor
    		// values until a new result arrives.
    		ModePattren pattren = ModePattren.getCurrentBean();
			pattren.setIsHaveData(false);
    		pattren.clearMode();
    		
    		setTitleUserInfo(null, getResources().getString(R.string.main_pattren),mPattrenSex);
			
    		// Checking the measure tab goes through onCheckedChanged and modelPage, which in
    		// visitor mode lead to saidRemind; saidRemind is called once more directly afterwards.
    		rgMain.check(R.id.rb_measure);
    		
    		sendMeasureUserId();
    		saidRemind();
    	}
	}

    /**
     * Resets the visitor panel: both labels are emptied and the toggle is checked, which sets
     * mPattrenSex to 0.
     */
    private void addPattrenInfo() {
        mMainPattrenHeight_tv.setText("");
		mMainPattrenBirthday_tv.setText("");
		mMainPattrenSex_tgle.setChecked(true);
    }

    private void familyList() {
        // titleName is always "" here. For a login_id below 1, or none, mMainCreateUser_back then
        // consumes all touches. A login_id that is not an integer makes Integer.parseInt throw
        // NumberFormatException.
        isCloseApp = true;
        
        String titleName = "";
        String login_id = getDataEditor("login_id");
        if(login_id != null){
        	int id = Integer.parseInt(login_id);
        	if(!titleName.equals(getResources().getString(R.string.main_pattren))){
            	
        		if(id < 1){
        			mMainCreateUser_back.setOnTouchListener(new View.OnTouchListener() {
                        @Override
                        public boolean onTouch(View v, MotionEvent event) {
                            return true;
                        }
                    });
            	}
        	}
        }else{
        	if(!titleName.equals(getResources().getString(R.string.main_pattren))){
            	mMainCreateUser_back.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        return true;
                    }
                });
        	}
        }
    }

    private void onDisApp() {
    	// The static offline dialog is dismissed and nulled, so a new activity does not find a
    	// stale one.
    	if(MyDialogOfflineErrorTime.offlineTimeErrorStyleDialog != null){
    		MyDialogOfflineErrorTime.offlineTimeErrorStyleDialog.dismiss();
    		MyDialogOfflineErrorTime.offlineTimeErrorStyleDialog = null;
    	}
    	
    	ApplicationHelper.instance.officeDataHelp.noOffice = 0;
    	// Must pair with the registerReceiver call in initData; unregistering a receiver that is
    	// not registered throws IllegalArgumentException.
    	unregisterReceiver(receiver);
        
        // A stored id of 1 or more is kept as is; anything lower, or no id at all, is stored as
        // "-1", which modelPage treats as no member chosen.
        String usId = getDataEditor("login_id");
        if(usId != null){
        	int uid = Integer.parseInt(usId);
            if(uid >= 1){
            	pullDataEditor("login_id", String.valueOf(uid));
            }else{
            	pullDataEditor("login_id", "-1");
            }
        }else{
        	pullDataEditor("login_id", "-1");
        }
        ApplicationHelper.instance.timeGeiHis = "";
        ApplicationHelper.instance.isHaveData = false;
        
        CustomBean.getCurrentBean().clearData();
    }

    /**
     * Reloads the default birthday and height and clears the age hint text; the hint's container
     * keeps its current visibility.
     */
    private void initPattrenInfo() {
        normalBirthday = UtilsText.getNormalBirthday();
        normalHeight = UtilsText.getNormalHeight();
        
        //----18~80岁 特殊提示
		mMainPattren_age_ts.setText("");
	}
    
    private void selectorPattrenBtn() {
    	
    	// 根据选择游客页面返回
    	String _id = getDataEditor("login_id");
    	// The id is read with Float.parseFloat, so "-1" skips the defaults; only a real user id of
    	// 1 or more resets the visitor form before the panel opens.
    	if(_id != null && Float.parseFloat(_id) >= 1){
    		addPattrenInfo();// 默认标签
    	}
        isUserListVisi(0);
        isPattrenVisi(1);
    }

	private void sendUserBeanToBle(CustomBean mBean, final int oprtType) {

		// The fill-in and send run on the fixed thread pool. Callers pass the shared CustomBean,
		// so the temporary values are seen by other readers until the send returns and they are
		// restored.
		if (weightDataHandle != null) {
			// 在线程池中补全默认值并发送用户信息
			UtilsThreadPoll.addFixedThreadPool(new Runnable() {

				@Override
				public void run() {
					// Example: a weight of 0.0 is sent as 60.0 and put back to 0.0 afterwards,
					// while 72.5 is sent unchanged. An impedance of 0.0 is sent as 65535.0 and
					// restored the same way.
					boolean isUpdateWeight = false;
					if (mBean.getWeight() == 0.0f) {
						mBean.setWeight(60.0f);
						isUpdateWeight = true;
					}
					
					boolean isUpdateImped = false;
					if(mBean.getImpedance() == 0.0f){
						mBean.setImpedance(65535.0f);
						isUpdateImped = true;
					}

					// A user with no btId gets one built from generateMac and the uid in hex, then
					// saved through updateUserBtidToOffice. Example: uid 26 gives "<mac>:1a".
					if (mBean.getBtId() == null) {
						String btid = UtilsText.generateMac(ActivityMain.this) + ":"
								+ Integer.toHexString(mBean.getUid());
						mBean.setBtId(btid);
						UserInfo info = new UserInfo();
						info.setUid(mBean.getUid());
						info.setBtId(btid);
						ProviderUserDao.updateUserBtidToOffice(info);
					}

					weightDataHandle.sendUserInfo(mBean);

					if (isUpdateWeight) {
						mBean.setWeight(0.0f);
					}

					if (isUpdateImped) {
						mBean.setImpedance(0.0f);
					}

				}
			});

		}
	}
	
	/**
	 * A wake from the scale switches the measure fragment to its measuring state.
	 */
	@Override
	public void onScaleWake() {
		super.onScaleWake();
		BaseFragment measureFragment = null;
		if(fragmentAdapter != null){
			if(fragmentAdapter.getModels() != null && !fragmentAdapter.getModels().isEmpty()){
				measureFragment = fragmentAdapter.getModels().get(1).getmFragment();
			}
		}
		
		if(measureFragment != null){
			measureFragment.getMeasure();
		}
	}
	
	/**
	 * Sleep puts the measure fragment back to its prompt state through getSaid.
	 */
	@Override
	public void onScaleSleep() {
		super.onScaleSleep();
		BaseFragment measureFragment = null;
		if(fragmentAdapter != null){
			if(fragmentAdapter.getModels() != null && !fragmentAdapter.getModels().isEmpty()){
				measureFragment = fragmentAdapter.getModels().get(1).getmFragment();
			}
		}
		
		if(measureFragment != null){
			measureFragment.getSaid();
		}
        
	}
	
	/**
	 * Clearing isSleep makes the next saidRemind choose getSaid over getMeasure.
	 */
	@Override
	public void onDisConnected() {
		super.onDisConnected();
		ApplicationHelper.instance.isSleep = false;
		BaseFragment measureFragment = null;
		if(fragmentAdapter != null){
			if(fragmentAdapter.getModels() != null && !fragmentAdapter.getModels().isEmpty()){
				measureFragment = fragmentAdapter.getModels().get(1).getmFragment();
			}
		}
		
		if(measureFragment != null){
			measureFragment.getSaid();
		}
	}
	
	/**
	 * checkOta compares the versions stored under scaleVer and bleVer and reports its result to
	 * mHandler.
	 */
	@Override
	public void onGotScaleVersion(int bleVer, int scaleVer, int coefficientVer, int arithmeticVer) {
		super.onGotScaleVersion(bleVer, scaleVer, coefficientVer, arithmeticVer);
		// 检查版本号--是否需要升级
		if (mHandler != null) {
			String scaleVerDB = getDataEditor("scaleVer");
			String bleVerDB = getDataEditor("bleVer");
			UtilsScale.checkOta(mHandler, scaleVerDB,bleVerDB);
		}
	}
	
	/**
	 * Only visitor mode with a non-zero weight acts: the home tab is checked and the result is
	 * shown on the UI thread. Results in AUTO_TEST mode also arrive here from the measure
	 * fragment.
	 */
	@Override
    public void onFatMeasureResult(FatResultBean fatResultBean) {
        super.onFatMeasureResult(fatResultBean);
		if(isLoginPattren){
			if(fatResultBean.getWeight() != 0.0f){
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						rgMain.check(R.id.rb_first);
						pattrenValue(fatResultBean);
					}
				});
			}
		}
    }
	
	/**
	 * The visitor result is pushed into the home fragment with the stored unit, then the fragment
	 * reloads for uid "0", the id pattrenStartMeasure gives a visitor.
	 */
	private void pattrenValue(FatResultBean fatResultBean){
		String unit = getDataEditor("unit");
		ModePattren pattren = ModePattren.getCurrentBean();
		pattren.clearMode();
        BaseFragment firstFragment = null;
        if (fragmentAdapter != null) {
            if (fragmentAdapter.getModels() != null && fragmentAdapter.getModels().isEmpty() == false) {
                firstFragment = fragmentAdapter.getModels().get(0).getmFragment();
            }
        }
        if (firstFragment != null) {

            firstFragment.getFat(fatResultBean.getWeight(), fatResultBean.getResistance(),
                            fatResultBean.getFat(), ((ApplicationHelper) getApplicationContext()).mBuilderEx, unit,null);
            firstFragment.getUserId(isLoginPattren, "0",
                    ((ApplicationHelper) getApplicationContext()).mProviderFatOpenHelper, unit);
        }
	}
	
	/**
	 * Handles every message sent to mHandler. It runs on the thread that created the activity, so
	 * its cases may change views directly.
	 */
	private class MainHandler extends Handler {

		private WeakReference<ActivityMain> wr;

		public MainHandler(ActivityMain activity) {
			wr = new WeakReference<>(activity);
		}

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			// Posted by battReceiver once the phone battery is above 10 percent; opens
			// ActivitySystem with scaleUpdateType "1".
			case SCALE_UPDATE:// 监听用户电量
				Intent intentApp = new Intent(ActivityMain.this,ActivitySystem.class);
				intentApp.putExtra("scaleUpdateType", "1");
				startActivity(intentApp);
				break;
				
			case POST_YUN:// 快速 发云
				// Resends the current user with type 1 and broadcasts both refresh actions. It
				// then leaves the measure tab for home, or reloads the home fragment in place, and
				// finally tells the shown fragment that the database changed.
				CustomBean bean = CustomBean.getCurrentBean();
				sendUserBeanToBle(bean,1);
				sendBroadcast(new Intent("refe_data").addCategory("android.intent.category.DEFAULT"),
						"com.huawei.overseas_ah100.revice");
				sendBroadcast(new Intent("target_office_data").addCategory("android.intent.category.DEFAULT"),
						"com.huawei.overseas_ah100.revice");
				if(rgMain.getCheckedRadioButtonId() == R.id.rb_measure){
					rgMain.check(R.id.rb_first);
					sendMeasureUserId();
				}else{
					String userIdTrend = getDataEditor("login_id");
	            	String yun_unit = getDataEditor("unit");
					BaseFragment firstFragment = fragmentAdapter.getModels().get(0).getmFragment();
					firstFragment.getUserId(isLoginPattren, userIdTrend, ((ApplicationHelper) getApplicationContext()).mProviderFatOpenHelper,
                    		yun_unit);
				}
				BaseFragment bfss = fragmentAdapter.getCurFragment();
                if (bfss != null) {
                    bfss.onDBDataChanged();
                }
				break;
				
			case OK_HISTORY_DATA:
				// Follows the REFE_OFFICE_VIEW_DATA broadcast: the same refresh as POST_YUN
				// without sending anything to the scale or changing tabs.
				sendBroadcast(new Intent("refe_data").addCategory("android.intent.category.DEFAULT"),
						"com.huawei.overseas_ah100.revice");
				sendBroadcast(new Intent("target_office_data").addCategory("android.intent.category.DEFAULT"),
						"com.huawei.overseas_ah100.revice");
				sendMeasureUserId();
				BaseFragment showErrorBf = fragmentAdapter.getCurFragment();
                if (showErrorBf != null) {
                    showErrorBf.onDBDataChanged();
                }
				break;

			case OK_OFFICE_DATA:
				// The flag is cleared before the toast, so one batch of office data shows a single
				// toast and refresh however many OK_OFFICE_DATA messages follow.
				if (ApplicationHelper.instance.isOfficeData) {
					ApplicationHelper.instance.isOfficeData = false;
					 UToast.ShowShort(ActivityMain.this, getResources().getString(R.string.history_title_right_his_souca));
					sendMeasureUserId();
					BaseFragment bf = fragmentAdapter.getCurFragment();
	                if (bf != null) {
	                    bf.onDBDataChanged();
	                }
					sendBroadcast(new Intent("refe_data").addCategory("android.intent.category.DEFAULT"),
							"com.huawei.overseas_ah100.revice");
					sendBroadcast(new Intent("target_office_data").addCategory("android.intent.category.DEFAULT"),
							"com.huawei.overseas_ah100.revice");
				}
				break;
			// These three are not sent from this class. UtilsScale.checkOta is handed mHandler.
			// SCALE_NEED_UPDATE shows the update dot and the update dialog, SCALE_NO_UPDATE hides
			// both and APP_NEED_UPDATE shows only the dot.
			case UtilsScale.SCALE_NEED_UPDATE:
				ivTitleRound.setVisibility(View.VISIBLE);
                MyUpdateAppDialog.updateAppDialogDismiss();
                MyUpdateAppDialog.Builder builder2 = new MyUpdateAppDialog.Builder(ActivityMain.this);
                builder2.setMeasureType(2);
				builder2.setPositiveButton(getResources().getString(R.string.system_update_app),
                        new android.content.DialogInterface.OnClickListener() {
							
							@Override
							public void onClick(DialogInterface dialog, int which) {
								BlueToothMessageListener btMessageListener =ApplicationHelper.instance.getBtMsgListener();
								// With no listener or no connection, the toast shows and the
								// dialog stays open. Otherwise the dialog closes and battReceiver
								// is registered; ACTION_BATTERY_CHANGED is sticky, so the current
								// level arrives right away.
								if(btMessageListener == null){
									Toast.makeText(ActivityMain.this,getResources().getString(R.string.scanning_device_please), Toast.LENGTH_LONG).show();
									return;
								}
						        if(!btMessageListener.getConnectState()){
						            Toast.makeText(ActivityMain.this,getResources().getString(R.string.scanning_device_please), Toast.LENGTH_LONG).show();
						            return;
						        }
								dialog.dismiss();
								IntentFilter batterFilter = new IntentFilter();
								batterFilter.addAction(Intent.ACTION_BATTERY_CHANGED);
								registerReceiver(battReceiver,batterFilter);
							}
						});
				builder2.setNegativeButton(getResources().getString(R.string.system_clear_cancl),
                        new android.content.DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                ((ApplicationHelper) getApplication()).isUpdate = true;
								// Declining sets isUpdate on the application before the dialog
								// closes.
								dialog.dismiss();
                            }
                        });
                builder2.create().show();
				break;
			case UtilsScale.SCALE_NO_UPDATE:
				ivTitleRound.setVisibility(View.GONE);
                 MyUpdateAppDialog.updateAppDialogDismiss();
				break;
			case UtilsScale.APP_NEED_UPDATE:
				ivTitleRound.setVisibility(View.VISIBLE);
				break;
				
			// Message QUERY_ALL carries the user list from queryAll as a List of UserInfo. Without the
			// account check, the saved login_id is matched against each uid to restore
			// curUserInfo.
			case ProviderUserDao.QUERY_ALL:
				List<UserInfo> users = (List<UserInfo>) msg.obj;
				userList.clear();
				// The account branch finds curUserInfo by matching curHuid against each hUid;
				// login_id is written for the match only while isHuaweiUser is still true, which
				// happens once.
				if(isCheckAccount){
					isCheckAccount = false;
	                if(users != null && !users.isEmpty()){
	                	userList.addAll(users);
	                	boolean isUserExists = false;
	                	for (UserInfo user : users) {
							if(curHuid.equals(user.gethUid())){
								curUserInfo = user;
								isUserExists = true;
								break;
							}
						}
	                	if(isUserExists){
	                		if(isHuaweiUser){
	                			isHuaweiUser = false;
	                			pullDataEditor("login_id", String.valueOf(curUserInfo.getUid()));
	                		}
	                	}
	                }
				}else{
					if(users != null && !users.isEmpty()){
	                	userList.addAll(users);
	                	String login_id = getDataEditor("login_id");
	                	if(login_id != null){
	                		for (UserInfo user : userList) {
								if(login_id.equals(String.valueOf(user.getUid()))){
									pullDataEditor("login_id", String.valueOf(user.getUid()));
									curUserInfo = user;
									break;
								}
							}
	                	}
	                }
				}
				
				// At 10 or more users the add-member entry is hidden; below 10 it shows again.
				if(userList.size() >= 10){
					mllAdd.setVisibility(View.GONE);
				}else{
					mllAdd.setVisibility(View.VISIBLE);
				}
				
				// The restored user is copied into CustomBean before the title and home fragment
				// are redrawn from it.
				if (curUserInfo != null) {
					initCustomBean(curUserInfo);
				}
				
				updateUserViews();
	            mAdapter.notifyDataSetChanged();
	        // Case QUERY_ALL falls into default, which only breaks.
	        default:
	            break;
	        }
	    }

	}

    /**
     * Target for checkOta, the office-data callbacks, the broadcast receivers and queryAll;
     * onDestroy empties its queue.
     */
    private Handler mHandler = new MainHandler(this);

	/**
	 * queryAllRefreshBtid reports to mHandlerRefreshBtid rather than mHandler, so finishing it
	 * only marks bt_id and does not touch the user list.
	 */
	private void refreshBtid(){
		userDao.queryAllRefreshBtid(mHandlerRefreshBtid,this);
	}
	
	/**
	 * Compared in the QUERY_ALL account branch; it must be set before isCheckAccount, because
	 * equals is called on it.
	 */
	private String curHuid;
	
	/**
	 * Acts only when a login_id exists and visitor mode is off. It hides the create-user prompt
	 * and reloads the user list through message QUERY_ALL.
	 */
	@Override
	public void isLogin() {
		String loginUserId = getDataEditor("login_id");
		if (loginUserId != null && !isLoginPattren) {
			isCreateVisi(0);// 0 隐藏 1 显示
			setHaveUserTitleInfo();
			showError(loginUserId);
			// addUserToMeasure runs before the list query, so a newly added member is sent to the
			// scale and the measure tab opens first.
			addUserToMeasure(loginUserId);
			userDao.queryAll(mHandler);
		}
	}
	/**
	 * No logged-in user: the title is blanked, the create-user prompt is shown, the user is
	 * cleared from curUserInfo and CustomBean, and the home fragment is reloaded.
	 */
	@Override
	public void isLogined() {
		setNoUserTitleInfo();
		isCreateVisi(1);
		curUserInfo = null;
		CustomBean.getCurrentBean().clearData();
		sendMeasureUserId();
	}
	/**
	 * Hides the bind prompt and passes the stored login id to AppStateSendAuxiliary, using -1 when
	 * it is missing or empty, before sending the login state.
	 */
	@Override
	public void isBind() {
    	isBindVisi(0);
    	String loginId = getDataEditor("login_id");
    	if(loginId != null && !loginId.equals("")){
    		AppStateSendAuxiliary.getInstance().setLoginUserId(Integer.parseInt(loginId));
    	}else{
    		AppStateSendAuxiliary.getInstance().setLoginUserId(-1);
    	}
    	AppStateSendAuxiliary.getInstance().sendLoginState();
	}
	/**
	 * Marks first certification and reloads the user list when a login id of 1 or more exists. The
	 * bind prompt is shown on the UI thread, and its back image consumes touches.
	 */
	@Override
	public void isBinded() {
		AppStateSendAuxiliary.getInstance().setCertificationType(FieldNames.FIRST_CERTIFICATION);
		
		String loginUserId = getDataEditor("login_id");
		if (loginUserId != null && !loginUserId.equals("")) {
			int loginId = Integer.parseInt(loginUserId);
			if(loginId >= 1){
				userDao.queryAll(mHandler);
			}
		}

		runOnUiThread(new Runnable() {
            @Override
            public void run() {
            	isBindVisi(1);
    			mMainGuideBind_back.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        return true;
                    }
                });
            }
        });
		sendMeasureUserId();
	}
	/**
	 * On failed certification, ActivityBindMyDevice opens unless it is already the current
	 * activity and a scale address is known. The saved scale and BLE versions are cleared first.
	 * Success sets SUCCESSFUL_CERTIFICATION, except while ActivityBindMyDevice binds, whose end needs its type.
	 */
	@Override
	public void isCertification(boolean isCertification) {
		if (!isCertification) {
			AppStateSendAuxiliary.getInstance().setCertificationType(FieldNames.FAILURE_CERTIFICATION);
			if(!AppStateSendAuxiliary.getInstance().getActivityName().endsWith("ActivityBindMyDevice")){
				AppStateSendAuxiliary.getInstance().setCertificationType(FieldNames.FAILURE_CERTIFICATION);
				ModelScaleData  modelScaleData = ApplicationHelper.instance.getModelScaleData();
            	if(modelScaleData != null){
            		String address = modelScaleData.getScaleAddress();
            		if(address != null && !address.equals("")){
            			AppStateSendAuxiliary.getInstance().setCertificationBindAddress(address);
            			pullDataEditor("bleVer", "");
    					pullDataEditor("scaleVer", "");
    					Intent intent = new Intent(ActivityMain.this, ActivityBindMyDevice.class);
    					intent.putExtra("isBind", "no");
    					intent.putExtra("address", "");
    					startActivity(intent);
            		}
            	}
			}
		}else if(!AppStateSendAuxiliary.getInstance().getActivityName().endsWith("ActivityBindMyDevice")){
			AppStateSendAuxiliary.getInstance().setCertificationType(FieldNames.SUCCESSFUL_CERTIFICATION);
		}
	}
	
	// 电量广播：电量充足时进入秤升级
	private BroadcastReceiver battReceiver = new BroadcastReceiver() {
        // The receiver unregisters itself on the first battery intent, so each press of the update
        // button checks the level once.
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();//获得Action
            if(action.equals(Intent.ACTION_BATTERY_CHANGED)){
                unregisterReceiver(battReceiver);
                //获取当前电量
                final int level = intent.getExtras().getInt("level");
                //电量的总刻度
                final int scale = intent.getExtras().getInt("scale");
                
                // The level is an integer percentage: level 10 of scale 100 gives 10 and is
                // refused, while 11 gives 11 and starts the update.
                if(level*100/scale <= 10){
                	UToast.ShowShort(ActivityMain.this, getResources().getString(R.string.phone_low_batter));
                }else{
                	Message msg = new Message();
                	msg.what = SCALE_UPDATE;
                	mHandler.sendMessage(msg);
                }
            }
        }
    };
    
	/**
     * 应用内广播接收
     */
    private BroadcastReceiver receiver = new BroadcastReceiver() {
        // Runs on the main thread, so the yiny visibility changes happen directly here; other
        // actions are passed on to MainHandler as messages.
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action.equals(REFE_USERINFO)) {
            	Message msg = Message.obtain();
                msg.what = OK_MEASURE_AFTER;
                mHandler.sendMessage(msg);
            }else if(action.equals(MEASURE_UPDATE_UI)){// 刷新用户UI
            	Message msg = Message.obtain();
                msg.what = OK_MEASURE_UI;
                mHandler.sendMessage(msg);
			}else if(action.equals(CREATE_HUAWEI_USER)){// 创建华为用户帐号
				isCreateHuaweiUser = true;
			}else if(action.equals(REFE_OFFICE_VIEW_DATA)){
				Message msg = Message.obtain();
                msg.what = OK_HISTORY_DATA;
                mHandler.sendMessage(msg);
			}else if(action.equals(SHOW_PASHAGE_YINY)){
				iv_main_yiny.setVisibility(View.VISIBLE);
			}else if(action.equals(HOLD_PASHAGE_YINY)){
				iv_main_yiny.setVisibility(View.GONE);
			}
        }
    };
	
	/**
	 * Message QUERY_ALL means the btId refresh finished. Storing "1" in bt_id stops initData from
	 * running it again.
	 */
	private Handler mHandlerRefreshBtid = new Handler() {
		// Only QUERY_ALL is handled; any other message code is ignored.
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case ProviderUserDao.QUERY_ALL:
				pullDataEditor("bt_id", "1");
				break;
			}

		}
	};
}
