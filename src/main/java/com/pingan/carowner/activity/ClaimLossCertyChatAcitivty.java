/*
 * Runs a chat screen for a self-service claim survey. A ChatSession connects to the server, and
 * its callbacks (onMessage, onConnected, onConnectFailed) feed the UI. Incoming messages are
 * posted to the UI thread and sorted into finish, welcome or ordinary messages, then appended to
 * the adapter's messages list and stored through ChatMsgEntity. Each image flows from camera or
 * gallery through a validity check to ClaimLossCertyUploadActivity. The returned image id is sent
 * over the session, or held in pendingImgId until onConnected. The report id, car id and amount
 * live in static fields exposed by static getters, and a static queue of texts is replayed as user
 * messages in onRestart.
 */
package com.pingan.carowner.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.pingan.carowner.R;
import com.pingan.carowner.survey.chat.session.ChatConfig;
import com.pingan.carowner.survey.chat.session.ChatResponse;
import com.pingan.carowner.survey.chat.session.ChatSession;
import com.pingan.carowner.survey.chat.session.ChatSession.ChatMsgListener;
import com.pingan.carowner.survey.chat.session.ChatSession.ChatMsgListener.ChatMsgType;
import com.pingan.carowner.survey.chat.session.ChatSession.ConnectionState;
import com.pingan.carowner.module.photo.picker.CameraCapturer;
import com.pingan.carowner.module.claim.widget.CertyInfo;
import com.pingan.carowner.survey.chat.ui.ChatAdapter;
import com.pingan.carowner.survey.chat.ui.ChatManager;
import com.pingan.carowner.im.chat.model.ChatMessage;
import com.pingan.carowner.im.chat.model.ChatMsgTypes;
import com.pingan.carowner.im.chat.model.ChatMsgTypes.SenderType;
import com.pingan.carowner.claim.photo.view.ImageGridPresenter;
import com.pingan.carowner.claim.photo.view.ImageItemView;
import com.pingan.carowner.survey.chat.ui.MessageFactory;
import com.pingan.carowner.entity.ChatMsgEntity;
import com.pingan.carowner.entity.UploadImgEntity;
import com.pingan.carowner.lib.net.cache.ChatCache;
import com.pingan.carowner.lib.net.request.LoadingHelper;
import com.pingan.carowner.lib.net.request.RequestManager;
import com.pingan.carowner.lib.ui.dialog.MessageDialogUtil;
import com.pingan.carowner.lib.util.AppConfig;
import com.pingan.carowner.lib.util.BitmapLoader;
import com.pingan.carowner.lib.util.BitmapUtil;
import com.pingan.carowner.lib.util.ImageFormatUtil;
import com.pingan.carowner.lib.util.LogUtil;
import com.pingan.carowner.lib.util.UserSession;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ClaimLossCertyChatAcitivty extends BaseActivity implements View.OnClickListener, 
                                                      ChatMsgListener, ImageItemView.ImageViewCallback {

    /**
     * The ordinals serve as request codes for startActivityForResult and onActivityResult: CAMERA
     * is 0, GALLERY 1 and UPLOAD 2, so reordering the constants changes the codes.
     */
    public enum RequestCode {
        CAMERA,
        GALLERY,
        UPLOAD
    }
    
    /**
     * These fields are static, so their values outlive an instance. readIntentExtras overwrites
     * one only when the matching extra is non-empty, so a later launch without that extra keeps
     * the earlier value.
     */
    private static String reportId = "";
    private static String carId = "";
    private static String dssMoney = "";
    
    public static final String uploadDir = AppConfig.basePath + "upload/";
    
    private static final String TAG = ClaimLossCertyChatAcitivty.class.getSimpleName();
    
    private TextView titleView;
    EditText inputEditText;
    ListView chatListView;
    ChatAdapter chatAdapter;
    private ChatSession chatSession;
    private LoadingHelper loadingView;

    private CameraCapturer imagePicker;
    private ImageItemView imageUploader;
    
    /**
     * pickerItems and uploadEntityMap are rebuilt together by loadLossCerty and saveUploadImgs.
     * The map is keyed by CertyInfo, so lookups depend on that class's equals and hashCode.
     */
    private ArrayList<CertyInfo> pickerItems = new ArrayList<CertyInfo>();
    private HashMap<CertyInfo, UploadImgEntity> uploadEntityMap = new HashMap<CertyInfo, UploadImgEntity>();
    
    /**
     * This is the adapter's backing list; entries are appended here and the list is then scrolled.
     */
    final ArrayList<ChatMessage> messages = new ArrayList<ChatMessage>();
    
    private String userName = "张三";
    /**
     * Guards showPickerMsgs so the picker card is appended at most once per instance.
     */
    private boolean pickerMsgsShown = false;
    private boolean connected = false;
    
    ArrayList<ChatMessage> historyMessages = new ArrayList<ChatMessage>();
    /**
     * Set by loadHistory. scrollToLatest also clears it after its first use.
     */
    private boolean historyEmpty = true;
    private boolean hasNewMessage = false;
    /**
     * Holds an image id returned while the session was not connected; onConnected sends it and
     * resets it to "".
     */
    private String pendingImgId = "";
    private Uri imageUri = null;
    /**
     * Cleared in onPause and replayed then cleared in onRestart, so only texts queued between
     * those two calls are sent.
     */
    private static final ArrayList<String> pendingActions  = new ArrayList<String>();
    
    /**
     * Returns "" when the static value is null.
     */
    public static final String getReportId() {
        return new String(reportId == null ? "" : reportId);
    }
    
    public static void start(Activity activity, String reportId, String insuredName, String carId, String dssMoney) {
        LogUtil.log(TAG, "reportId:" + reportId);
        LogUtil.log(TAG, "carId:" + carId);
        LogUtil.log(TAG, "dssMoney:" + dssMoney);
        Intent intent = new Intent(activity, ClaimLossCertyChatAcitivty.class);
        intent.putExtra("reportId", reportId);
        intent.putExtra("InsuredName", insuredName);
        intent.putExtra("CarId", carId);
        intent.putExtra("dssMoney", dssMoney);
        activity.startActivity(intent);
        activity.overridePendingTransition(R.anim.slide_left_in, R.anim.slide_left_out);
    }
    
    
    
    /**
     * Queues the text as a user message to be sent on the next onRestart.
     */
    public static void addPendingAction(final Context context, final String msgText) {
        pendingActions.add(msgText);
    }



    /**
     * A null intent or a null data URI does nothing; otherwise the URI replaces imageUri before
     * the upload screen starts.
     */
    private void handleGalleryResult(Intent intent) {
        if (intent != null) {
            imageUri = intent.getData();
            if(null !=imageUri){
                startUploadActivity();
            }
        }
    }



    /**
     * Strips the "welcome@" marker in place, so "welcome@Hi" becomes "Hi". If nothing is left, the
     * original content is kept.
     */
    private void handleWelcomeMessage(ChatResponse<String> chatMsg) {
        String welcome = chatMsg.getContent().replace("welcome@", "");
        if(welcome != null && !welcome.isEmpty()){
            ((ChatResponse) chatMsg).setContent((Object)welcome);
        }
    }



    /**
     * A connected-type message is kept only if none is already in messages; a duplicate is dropped
     * without a database write. Any kept message sets hasNewMessage, which lets
     * showPickerMsgsIfNeeded show the picker card when there was no history.
     */
    private void saveReceivedMessage(ChatResponse<String> chatMsg, String createTime) {
        SenderType sender = MessageFactory.getSenderType(chatMsg);
        ChatMessage msg = new ChatMessage(sender, createTime, chatMsg.getContent());
        if(msg.isConnectedMessage() && hasConnectedMessage(messages)){
        }else{
            messages.add(msg);
            msg.setExtra(chatMsg.getExtra());
            msg.setMsgType(chatMsg.getMsgType());
            msg.setReportId(reportId);
            msg.setSenderName(chatMsg.getSenderName());
            saveMessageToDb(msg);
            hasNewMessage = true;
            LogUtil.log(TAG, "onRecMsgOnMainThread :" + msg.getSummary());
        }
    }



    /**
     * A failed read or insert is only printed, so the message stays on screen without being
     * stored.
     */
    private void saveMessageToDb(ChatMessage msg) {
        ChatMsgEntity entity = new ChatMsgEntity();
        try {
            entity.read(msg);
            ChatMsgEntity.insert(entity);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }



    /**
     * The message is appended and the input cleared before the session send, and it is stored
     * after the send.
     */
    private void sendTextMessage(final String msgText) {
        LogUtil.log(TAG, "send Msg");
        ChatMessage msg = new ChatMessage(SenderType.USER, ChatMessage.formatTime(System.currentTimeMillis()), msgText);
        msg.setReportId(reportId);
        msg.setMsgType("text");
        msg.setSenderName(userName);
        msg.setExtra("");
        messages.add(msg);
        scrollToBottom();
        chatListView.postInvalidate();
        inputEditText.setText("");
        chatSession.sendText(msgText);
        saveMessageToDb(msg);
        LogUtil.log(TAG, "sendMsg :" + msg.getSummary());
    }



    /**
     * Decodes the image with a size argument of 200 only to test it, then recycles the bitmap; a
     * null decode means the image is rejected.
     */
    private boolean isValidImage(Uri uri) {
        Bitmap bp = BitmapUtil.decodeBitmap(getContentResolver(), uri, 200);
        boolean result = true;
        if(bp == null){
            result = false;
        }else{
            bp.recycle();
            result = true;
        }
        return result;
    }



    private boolean hasConnectedMessage(List<ChatMessage> messages) {
        boolean result = false;
        for (ChatMessage msg : messages) {
            if(msg.isConnectedMessage()){
                result = true;
                break;
            }
            
        }
        return result;
    }

    
    public static String getCarId() {
        return new String(carId == null ? "" : carId);
    }



    /**
     * The id comes from the upload activity's result. With no connection, the id is parked in
     * pendingImgId and the retry dialog appears. Either way, the item view is marked uploaded and
     * its mapped entity, if any, gets the id, time and URI and is saved. imageUri must still hold
     * the URI set by the camera or gallery step.
     */
    private void handleUploadResult(Intent intent) {
        if (intent != null) {
            String imgId = intent.getStringExtra("PickturePickerImgId");
            if(chatSession.getState() != ConnectionState.CONNECT){
                pendingImgId = imgId;
                showConnectFailed();
            }else{
                LogUtil.log(TAG, "imgId is valid:" + imgId);
                notifyImgUploaded(imgId);
            }
            imageUploader.setImageUri(imageUri);
            imageUploader.setUploaded(true);
            UploadImgEntity uploadedEntity = uploadEntityMap.get(imageUploader.getCertyInfo());
            if(uploadedEntity != null){
                uploadedEntity.imgId = imgId;
                uploadedEntity.uploadTime = ChatMessage.formatTime(System.currentTimeMillis());
                uploadedEntity.imgUrl = imageUri.toString();
                UploadImgEntity.uploadToDB(uploadedEntity);
            }
        }
    }



    /**
     * Finish is tested first, so content carrying both markers counts as finish. A welcome message
     * resets the session's message index to "0" and is stored with a fixed epoch time, which sorts
     * it ahead of real messages. Ordinary messages get the current time and may bring up the
     * picker card.
     */
    final void onMsgReceived(ChatMsgType msgType, ChatResponse<String> chatMsg) {
        LogUtil.log(TAG, "onMsgReceived");
        if (isFinishMessage(chatMsg)) {
            handleFinishMessage(chatMsg);
        } else if(isWelcomeMessage(chatMsg)){
            handleWelcomeMessage(chatMsg);
            chatSession.setMsgIndex("0");
            saveReceivedMessage(chatMsg, "1970-01-01 00:00:00");
            scrollDelayed();
        }else{
            String createTime = ChatMessage.formatTime(System.currentTimeMillis());
            saveReceivedMessage(chatMsg, createTime);
            showPickerMsgs();
            scrollToBottom();
        }
    }



    private void notifyImgUploaded(String imgId) {
        LogUtil.log(TAG, "notifyCustomerImgHasUpload imgid:" +imgId);
        if(chatSession.getState() != ConnectionState.CONNECT){
            showConnectFailed();
        }else{
            chatSession.sendMessage(imgId, "image");
        }
    }



    /**
     * True only when the sender is "system" (case-insensitive) and the content is non-null,
     * non-empty and contains "welcome@".
     */
    private boolean isWelcomeMessage(ChatResponse<String> chatMsg) {
        return !"system".equalsIgnoreCase(chatMsg.getFrom()) ? false : chatMsg.getContent() == null ? false : chatMsg
                .getContent().isEmpty() ? false : chatMsg.getContent().contains("welcome@");
    }
    
    public static String getDssMoney() {
        return new String(dssMoney == null ? "" : dssMoney);
    }

    
    /**
     * Builds names of the form <aopsId>_<reportId>_<current millis>.png, so repeated captures for
     * one report do not collide.
     */
    private String buildImageFileName(String title) {
        StringBuffer imageName = new StringBuffer();
        imageName.append(UserSession.getInstance(getApplicationContext()).getAopsId())
        .append("_").append(reportId)
        .append("_").append(System.currentTimeMillis())
        .append(".png");
        return imageName.toString();
    }



    /**
     * The URI comes from the picker, not the result intent. A path whose format is unsupported
     * shows a toast and stops there.
     */
    private void handleCameraResult(Intent intent) {
        imageUri = imagePicker.getImageUri();
        if(imageUri != null){
            LogUtil.log(TAG, "readDataOnResultFromCamera uri:" + imageUri.getPath());
            if(!ImageFormatUtil.isSupported(imageUri.getPath())){
                BitmapLoader.showToast((Context) this, "图片格式不对,请选择正确的图片");
            }else{
                startUploadActivity();
            }
        }
    }



    /**
     * Strips "finish@"; a dialog appears only when text remains, and its left button gets
     * LeftDialogListener.
     */
    private void handleFinishMessage(ChatResponse<String> chatMsg) {
        String tip = chatMsg.getContent().replace("finish@", "");
        if(tip != null && !tip.isEmpty()){
            MessageDialogUtil.showAlertDialog(this, getString(R.string.dialog_defalut_title), tip, "确定", "");
            MessageDialogUtil.setLeftListener(new LeftDialogListener(ClaimLossCertyChatAcitivty.this));
        }
    }



    /**
     * Same test as isWelcomeMessage, using the "finish@" marker.
     */
    private boolean isFinishMessage(ChatResponse<String> chatMsg) {
        return !"system".equalsIgnoreCase(chatMsg.getFrom()) ? false : chatMsg.getContent() == null ? false : chatMsg
                .getContent().isEmpty() ? false : chatMsg.getContent().contains("finish@");
    }



    /**
     * Only non-empty extras overwrite values; userName is per instance, while the other three are
     * static.
     */
    private void readIntentExtras() {
        String reportId = getIntent().getStringExtra("reportId");
        String userName = getIntent().getStringExtra("InsuredName");
        String dssMoney = getIntent().getStringExtra("dssMoney");
        String carId = getIntent().getStringExtra("CarId");
        if(reportId != null && !reportId.isEmpty()){
            ClaimLossCertyChatAcitivty.reportId = reportId;
        }
        if(userName != null && !userName.isEmpty()){
            this.userName = userName;
        }
        if(dssMoney != null && !dssMoney.isEmpty()){
            ClaimLossCertyChatAcitivty.dssMoney = dssMoney;
        }
        if(carId != null && !carId.isEmpty()){
            ClaimLossCertyChatAcitivty.carId = carId;
        }
    }



    private void initViews() {
        titleView = (TextView) this.findViewById(R.id.tv_title);
        titleView.setText("自助查勘");
        inputEditText = (EditText) this.findViewById(R.id.reconnaissance_input_et);
        findViewById(R.id.reconnaissance_send_btn).setOnClickListener(this);
        chatListView = (ListView) this.findViewById(R.id.reconnaissance_chat_lv);
        chatAdapter = new ChatAdapter(messages, this);
        chatListView.setAdapter(chatAdapter);
        // The loading indicator is an ImageGridPresenter held as a LoadingHelper; startConnection
        // shows it and both connection callbacks dismiss it.
        loadingView = new ImageGridPresenter(this);
        chatListView.setOnTouchListener(new ChatListTouchListener(ClaimLossCertyChatAcitivty.this));
    }



    /**
     * Runs last in onCreate, after this report's history has already been read.
     */
    private void clearOtherReportMsgs() {
       ChatMsgEntity.clearOtherReportId(reportId);
    }



    /**
     * Skips hidden messages and keeps at most one connected-type message, then sets historyEmpty
     * from the result.
     */
    private void loadHistory() {
        ArrayList<ChatMsgEntity> entities = ChatMsgEntity.query(reportId);
        for (ChatMsgEntity chatMsgEntity : entities) {
            ChatMessage msg = chatMsgEntity.build();
            if(msg.isHidden()){
                continue;
            }else{
                if(msg.isConnectedMessage() && hasConnectedMessage(historyMessages)){
                    continue;
                }else{
                    historyMessages.add(msg);
                }
            }
        }
        if(historyMessages.isEmpty()){
            historyEmpty = true;
        }else{
            historyEmpty = false;
        }
    }



    /**
     * With history present, the message index is set to "0" before connecting; the session is
     * created with the user name read from the extras.
     */
    private void initChatSession() {
        chatSession = new ChatSession(this, ChatConfig.getDefault(), userName);
        chatSession.setReportId(reportId);
        if(historyMessages.size() > 0){
            this.chatSession.setMsgIndex("0");
        }
        startConnection();
    }



    final void startConnection(){
        loadingView.show();
        chatSession.connect();
    }



    private void loadUploadedImages() {
        loadLossCerty();
        queryUploadImgs();
    }



    /**
     * Rebuilds both picker collections from rows matching this report and the current user, then
     * may show the picker card.
     */
    private void loadLossCerty() {
        ArrayList<UploadImgEntity> loadedEntities = UploadImgEntity.query(reportId, UserSession.getInstance(getApplicationContext()).getAopsId());
        LogUtil.log(TAG, "getLossCertyFromDB:" + loadedEntities);
        uploadEntityMap.clear();
        pickerItems.clear();
        for (UploadImgEntity entity : loadedEntities) {
            CertyInfo itemView = entity.create();
            uploadEntityMap.put(itemView, entity);
            pickerItems.add(itemView);
        }
        showPickerMsgsIfNeeded();
    }



    /**
     * Also asks the server for the uploaded images, with the report id handed to the callback.
     */
    private void queryUploadImgs() {
        LoadUploadImgCallback callback = new LoadUploadImgCallback(this, reportId) ;
        RequestManager.getInstance().requestUploadImgs(getApplicationContext(), callback);
    }



    /**
     * An invalid image is only logged. Otherwise the upload screen receives the URI and the id and
     * title of the item chosen in onPickImage, so imageUploader must already be set.
     */
    private void startUploadActivity() {
        LogUtil.log(TAG, "startUploadActvity uri:" + imageUri);
        if(!isValidImage(imageUri)){
            LogUtil.log(TAG, "uri is invalid");
        }else{
            Intent slideIntent = new Intent(this, ClaimLossCertyUploadActivity.class);
            slideIntent.putExtra("PickturePickerResultImgUrl", imageUri);
            slideIntent.putExtra("PickturePickerToId", imageUploader.getCertyInfo().getId());
            slideIntent.putExtra("PickturePickerFromTitle", imageUploader.getCertyInfo().getTitle());
            startActivityForResult(slideIntent, RequestCode.UPLOAD.ordinal());
        }
    }



    /**
     * Without history, the picker card waits for a first new message; with history, it waits for
     * the connection.
     */
    private void showPickerMsgsIfNeeded() {
        if(historyEmpty){
            if(hasNewMessage){
                showPickerMsgs();
                scrollToBottom();                
            }
        }else{
            if(connected){
                showPickerMsgs();
                scrollToBottom();
            }
        }
    }



    /**
     * Replaces this report's stored image rows with one per pickerItems entry and rebuilds the map
     * from them. It then replaces the report's stored system messages with a single empty system
     * message stamped now, whose time showPickerMsgs can later reuse.
     */
    private void saveUploadImgs() {
        uploadEntityMap.clear();
        UploadImgEntity.deleteThisRecord(reportId);
        for (CertyInfo certyInfo : pickerItems) {
            UploadImgEntity entity = new UploadImgEntity();
            entity.read(certyInfo);
            entity.aopsId = UserSession.getInstance(getApplicationContext()).getAopsId();
            entity.reportId = reportId;
            uploadEntityMap.put(certyInfo, entity);
            UploadImgEntity.insert(entity);
        }
        ChatMessage msg = new ChatMessage(SenderType.SYSTEM, ChatMessage.formatTime(System.currentTimeMillis()), "");
        msg.setReportId(reportId);
        ChatMsgEntity entity = new ChatMsgEntity();
        try {
            entity.read(msg);
            ChatMsgEntity.deleteSystemMsg(reportId);
            ChatMsgEntity.insert(entity);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }



    /**
     * Posted to the UI thread queue, so the scroll runs after the current changes to the list.
     */
    final void scrollToBottom() {
        titleView.post(new ScrollToBottomTask(this));
    }
    
    void scrollDelayed() {
        chatListView.post(new ScrollDelayedTask(this));
    }



    /**
     * Builds the picker card from pickerItems at most once. Its time comes from the first stored
     * row of the same type that has a valid system time or a system sender, so reopening the
     * screen keeps the card's earlier time.
     */
    final void showPickerMsgs() {
        if(!pickerMsgsShown && pickerItems.size() > 0 ){
            ChatMessage chatMsg = new ChatMessage(SenderType.SYSTEM, ChatMessage.formatTime(System.currentTimeMillis()), pickerItems);
            ArrayList<ChatMsgEntity> entities = ChatMsgEntity.query(reportId, chatMsg.getType().toString());
            LogUtil.log(TAG, "showPickerMsgsIfNotLoaded1 ：" + chatMsg.getSummary());
            LogUtil.log(TAG, "entities ：" + entities.toString());
            for (ChatMsgEntity type : entities) {
                if(type.hasValidSystemCreateTime() || ChatMsgTypes.SenderType.SYSTEM.toString().equals(type.sender)){
                    chatMsg.setCreateTime(type.createTime);
                    break;
                }
            }
            LogUtil.log(TAG, "showPickerMsgsIfNotLoaded2 ：" + chatMsg.getSummary());
            messages.add(chatMsg);
            pickerMsgsShown = true;
        }
    }



    private void showSendFailed() {
        this.chatListView.post(new ShowSendFailedTask(this));
    }



    /**
     * Offers cancel and retry buttons, each with its own listener.
     */
    final void showConnectFailed() {
        MessageDialogUtil.showAlertDialog(this, getString(R.string.dialog_defalut_title), "连接失败", "取消", "重试");
        MessageDialogUtil.setRightListener(new RetryDialogListener(ClaimLossCertyChatAcitivty.this));
        MessageDialogUtil.setLeftListener(new CancelDialogListener(ClaimLossCertyChatAcitivty.this));
    }


    @Override
    public void onMessage(final ChatMsgType msgType, final ChatResponse<String> chatMsg) {
        titleView.post(new MsgReceivedTask(this, msgType, chatMsg));
    }



    @Override
    public void onPickImage(CertyInfo item, ImageItemView itemView) {
        // Remembers which item view to update after upload; the capturer is created once and
        // reused.
        this.imageUploader = itemView;
        if(imagePicker == null){
            imagePicker = new CameraCapturer(this, new ImagePickerCallback(this));
        }
        imagePicker.takePicture(uploadDir, buildImageFileName(item.getId()), false);
    }
    
    
    /**
     * Adds only items not already present and saves only when something was added. For example,
     * existing [A, B] with new [B, C] adds C and saves once.
     */
    protected void addUploadImgs(ArrayList<CertyInfo> newItems) {
        boolean changed = false;
        for (CertyInfo certyInfo : newItems) {
            if(pickerItems.contains(certyInfo)){
                //已经存在, 则不变更
                continue;
            }
            changed = true;
            pickerItems.add(certyInfo);
        }
        if(changed){            
            saveUploadImgs();
        }
        showPickerMsgsIfNeeded();
    }



    /**
     * The first call after an empty history selects the top row and clears the flag. Later calls
     * select the last row, and Math.max keeps the index at 0 for an empty list.
     */
    protected void scrollToLatest() {
        if(historyEmpty){
            chatListView.setSelection(0);
            historyEmpty = false;
        }else{
            chatListView.setSelection(Math.max(0, chatListView.getCount() - 1));
        }
    }


    /**
     * Shows the picker card when history exists, marks the session connected and sends a parked
     * image id once.
     */
    @Override
    public void onConnected() {
        if(null != loadingView){
            loadingView.dismiss();
        }
        if(!historyEmpty){
            showPickerMsgs();
            scrollToBottom();            
        }
        connected = true;
        LogUtil.log(TAG, "onConnect uploadImgId:" + pendingImgId);
        if(pendingImgId!= null && !pendingImgId.isEmpty()){
            notifyImgUploaded(pendingImgId);
            pendingImgId = "";
        }
    }



    /**
     * A failed connection is reported through the same notice used for a failed send.
     */
    @Override
    public void onConnectFailed() {
        if(null != loadingView){
            loadingView.dismiss();
        }
        showSendFailed();
    }
    
    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(R.anim.slide_right_in, R.anim.slide_right_out);
    }



    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        LogUtil.log(TAG, "onActivityResult");
        // The three checks are independent ifs keyed by RequestCode ordinals.
        if (requestCode == RequestCode.CAMERA.ordinal()) {
            handleCameraResult(data);
        }
        if(requestCode == RequestCode.GALLERY.ordinal()){
            handleGalleryResult(data);
        }
        
        if(requestCode == RequestCode.UPLOAD.ordinal()){
           handleUploadResult(data);
        }
    }


    @Override
    public void onClick(View v) {
        // Empty input is ignored, and when no network is available the failure notice appears
        // instead of sending.
        switch (v.getId()) {
        case R.id.reconnaissance_send_btn:
            String msg = inputEditText.getText().toString();
            if(msg != null && !msg.isEmpty()){                
                if(!BitmapLoader.isNetworkAvailable(getApplicationContext())){
                    showSendFailed();
                }else{
                   sendTextMessage(msg);
                }
            }
            break;
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The order matters: extras supply reportId, which history and the session need. History
        // sets historyEmpty and the message index before connecting, and loadUploadedImages reads
        // historyEmpty.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reconnaissance_chat);
        LogUtil.log(TAG, "oncreate");
        readIntentExtras();
        initViews();
        loadHistory();
        initChatSession();
        loadUploadedImages();
        clearOtherReportMsgs();
    }



    @Override
    protected void onDestroy() {
        LogUtil.log(TAG, "onDestroy");
        // Releases the chat manager, closes the session and clears the shared chat cache before
        // the superclass teardown.
        ChatManager.release();
        chatSession.close();
        ChatCache.value = "";
        super.onDestroy();
    }



    @Override
    protected void onPause() {
        pendingActions.clear();
        super.onPause();
    }
    
    
    @Override
    protected void onRestart() {
        // Each queued text is sent as a user message, which needs chatSession and the views
        // created in onCreate.
        for (String action : pendingActions) {
            sendTextMessage(action);
        }
        pendingActions.clear();
        super.onRestart();
    }
    
    

}
