/*
 * Shows one car's details: onCreate reads the "carNo" and "carId" extras, binds the views in init,
 * and then initData fills the frame and engine number fields from the local Car rows matching
 * carId. init has to run before initData because initData writes straight into the views that init
 * looks up. Tapping the frame or engine row does one of two things, depending on the certification
 * type that initData stored: it shows a toast, or it opens an edit screen for a result, and
 * onActivityResult then reloads the car from the carId sent back. initDate and MyAdapter turn
 * stored Insured rows into a policy list, colouring expired policies red by comparing each end
 * time string with the timestamp taken in onCreate.
 */
package com.pingan.carowner.activity;

import android.content.Intent;
import android.content.res.ColorStateList;
import android.database.DatabaseUtils;
import android.graphics.Paint;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.pingan.carowner.R;
import com.pingan.carowner.ReFreshPhonegapWebViewActivity;
import com.pingan.carowner.common.Constants;
import com.pingan.carowner.db.DBHelper;
import com.pingan.carowner.entity.Car;
import com.pingan.carowner.entity.Insured;
import com.pingan.carowner.util.Preferences;
import com.pingan.carowner.widget.MyToast;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * 车辆详情：车架号、发动机号及保单
 *
 */
public class OwnerCarActivity extends BaseActivity implements View.OnClickListener{

    /**
     * Views looked up once in init and reused by initData, the click handler and the title setup.
     */
    private TextView tv_title,tv_chejia,tv_fadongji,tv_link;
    private LinearLayout lay_chejia,lay_fadongji,lay_baodan;
    public static final String ID_CODE = "ID_code";
    /**
     * Filled by initData from the matching Car row; carCertifiType decides in onClick whether the
     * frame and engine numbers may be edited.
     */
    String chejiahao,fadongjihao,carNo,carId,carCertifiType;
    private ImageView img_one ,img_two;
    /**
     * Filled by initDate; MyAdapter and the item click listener both index it by list position, so
     * the two stay aligned.
     */
    private List<Insured> lst_insured;
    private List lstdate;
    private ListView lv;
    private String today;
    private List<Car> lst = new ArrayList<Car>(); ;
    private LayoutInflater inflater = null;
    /**
     * One shared holder field, reassigned on every getView call to the holder of the row being
     * bound.
     */
    ViewHolder holder = null;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ownercar_main);
        inflater = LayoutInflater.from(this);
        init();
        carNo = getIntent().getStringExtra("carNo");
        carId = getIntent().getStringExtra("carId");
        // This holds the current time as yyyy-MM-dd HH:mm:ss text, and getView compares it with
        // each policy end time as plain strings.
        today = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date());
        // Called after init, because initData sets text and visibility on views that init finds.
        initData(carId);
        tv_title.setText(carNo);

    }

    /**
     * Loads this car's policies by plate number. If there are any, it hides the empty-state block
     * and attaches the adapter and click listener. If there are none, it shows the block that
     * leads to the quote page.
     */
    private void  initDate(String carNo) {

        // sqlValue turns carNo into a quoted SQL literal before it is joined into the where
        // clause.
        lst_insured = DBHelper.getDatabaseDAO().query("carNo="+sqlValue(carNo), Insured.class);

        if(lst_insured != null && lst_insured.size()>0){

            lay_baodan.setVisibility(View.GONE);
            Log.v("aaa","保单数据"+lst_insured.size());
            lv.setAdapter(new MyAdapter());

            lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    TextView  tv_xianzhong =(TextView)parent.findViewById(R.id.tv_xianzhong);
                    TextView  tv_baodanNo =(TextView)view.findViewById(R.id.tv_orderNo);
                    TextView tv_end_time  =(TextView)parent.findViewById(R.id.tv_end_time);
                    Intent intent_baodan = new Intent(OwnerCarActivity.this, ReFreshPhonegapWebViewActivity.class);
                    String aopsID = Preferences.getInstance(OwnerCarActivity.this).getUid();
                    // Builds the policy detail URL from the tapped row's policy number text and
                    // the plan code at the same list position; for example, policy P1 with plan
                    // C01 gives "?applyPolicyNo=P1&planCode=C01&flagess=myCar".
                    intent_baodan.putExtra("WEBVIEW_URL", Constants.APP_PHONEGAP_baodanDetail +
                            "?applyPolicyNo=" + tv_baodanNo.getText().toString()  +"&planCode="+ lst_insured.get(position).getPlanCode()
                                + "&flagess=myCar" );
                    startActivity(intent_baodan);
                    overridePendingTransition(R.anim.slide_left_in, R.anim.slide_left_out);
                }
            });

        }else {
            lay_baodan.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Queries Car rows by id. When several rows match, the loop leaves the last row's values in
     * the fields and views. A null or empty result leaves the earlier values and views untouched.
     */
    private void initData(String carId) {
        lst = DBHelper.getDatabaseDAO().query("carId="+sqlValue(carId), Car.class);
        if(lst != null && lst.size()>0){
            for(int i=0;i<lst.size();i++){
                chejiahao = lst.get(i).getFrameNo();
                fadongjihao = lst.get(i).getEngineNo();
                carCertifiType = lst.get(i).getCarCertifiType();
                // Type "1" hides both edit arrows, which matches onClick refusing edits for the
                // same value.
                if(carCertifiType.equals("1")){
                    img_one.setVisibility(View.GONE);
                    img_two.setVisibility(View.GONE);
                }else{
                    img_one.setVisibility(View.VISIBLE);
                    img_two.setVisibility(View.VISIBLE);
                }

                tv_chejia.setText(chejiahao);
                tv_fadongji.setText(fadongjihao);
            }

        }


    }

    /**
     * A null value becomes the bare SQL keyword NULL, so "carId=NULL" matches no row. Any other
     * value is wrapped in single quotes with inner quotes doubled, so O'Brien becomes 'O''Brien'.
     */
    private static String sqlValue(String value) {
        return value == null ? "NULL" : DatabaseUtils.sqlEscapeString(value);
    }

    private void init() {
        lv = (ListView) findViewById(R.id.lv_baodan);
        // The policy list starts hidden; nothing in initDate changes its visibility.
        lv.setVisibility(View.GONE);
        lay_chejia = (LinearLayout) findViewById(R.id.lay_chejia);
        lay_fadongji = (LinearLayout) findViewById(R.id.lay_fadongji);
        lay_baodan = (LinearLayout) findViewById(R.id.lay_baodan);
        tv_link = (TextView) findViewById(R.id.tv_link);
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_chejia = (TextView) findViewById(R.id.tv_chejia);
        tv_fadongji = (TextView) findViewById(R.id.tv_fadongji);
        lay_chejia.setOnClickListener(this);
        lay_fadongji.setOnClickListener(this);
        lay_baodan.setOnClickListener(this);
        // setFlags replaces the paint's whole flag set with underline only, rather than adding to
        // the existing flags.
        tv_link.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        img_one = (ImageView) findViewById(R.id.img_chejia_arrow);
        img_two = (ImageView) findViewById(R.id.img_fadongji_arrow);


    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.lay_baodan:
                //跳到保险报价界面
                Intent intent_insurance = new Intent(this,ReFreshPhonegapWebViewActivity.class);
                String aopsID = Preferences.getInstance(this).getUid();
                // The logged-in user's uid is passed to the quote page as the aopsID query
                // parameter.
                intent_insurance.putExtra("WEBVIEW_URL", Constants.APP_PHONEGAP_insureOfferCustomer + "?aopsID=" + aopsID );
                startActivity(intent_insurance);
                overridePendingTransition(R.anim.slide_left_in, R.anim.slide_left_out);
                break;
            case R.id.lay_chejia:
                // A car with certification type "1" is locked, so tapping it only shows a toast.
                if(carCertifiType.equals("1")){
                    MyToast mt = new MyToast();
                    mt.showToast(OwnerCarActivity.this, "车辆信息已绑定，不可修改，亲");

                }else{

                    // The edit screen gets both numbers plus a flag naming the field to change;
                    // request code 500 marks the frame number, and 501 is used for the engine
                    // number below.
                    Intent chejia = new Intent(this,Home_Me_ModifyInfoActivity.class);
                    chejia.putExtra("flag","chejia");
                    chejia.putExtra("carId",carId);
                    chejia.putExtra("chejiaNo",chejiahao);
                    chejia.putExtra("fadongjiNo",fadongjihao);
                    chejia.putExtra("carNo", carNo);
                    startActivityForResult(chejia, 500);
                    overridePendingTransition(R.anim.slide_left_in, R.anim.slide_left_out);
                }

                break;
            case R.id.lay_fadongji:
                if(carCertifiType.equals("1")){
                    MyToast mt = new MyToast();
                    mt.showToast(OwnerCarActivity.this, "车辆信息已绑定，不可修改，亲");

                }else{
                    Intent fadongji = new Intent(this,Home_Me_ModifyInfoActivity.class);
                    fadongji.putExtra("flag","fadongji");
                    fadongji.putExtra("carId",carId);
                    fadongji.putExtra("chejiaNo",chejiahao);
                    fadongji.putExtra("fadongjiNo",fadongjihao);
                    fadongji.putExtra("carNo", carNo);
                    startActivityForResult(fadongji,501);
                    overridePendingTransition(R.anim.slide_left_in, R.anim.slide_left_out);
                }
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.v("aaa",requestCode+" jjjjjjjjjjj "+resultCode);
        // The switch tests resultCode, not requestCode. A result code of 500 or 501 reloads the
        // car from the carId in the returned intent; any other result leaves the screen unchanged.
        switch (resultCode){
            case 500:
            case 501:
                String str_id = data.getStringExtra("carId");
                String newCarNo = data.getStringExtra("carNo");
                initData(str_id);
                break;
        }
    }

    /**
     * One row per Insured entry; getItem and getItemId both return the position itself.
     */
    private class  MyAdapter extends BaseAdapter{

        @Override
        public int getCount() {
            return lst_insured.size();
        }

        @Override
        public Object getItem(int position) {
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A new row is inflated only when there is no view to recycle. At that moment the
            // holder saves the layout's default colour lists, so a recycled row can be reset
            // later.
            if(convertView==null){
                convertView = inflater.inflate(R.layout.listview_baodan_item, null);
                holder = new  ViewHolder();
                holder.tv_planCode = (TextView)convertView.findViewById(R.id.tv_xianzhong);
                holder.tv_InsuredNo = (TextView)convertView.findViewById(R.id.tv_orderNo);
                holder.tv_start_time = (TextView)convertView.findViewById(R.id.tv_start_time);
                holder.tv_endTime = (TextView)convertView.findViewById(R.id.tv_end_time);
                holder.tv_date = (TextView)convertView.findViewById(R.id.tv_qixian);
                holder.startColors = holder.tv_start_time.getTextColors();
                holder.endColors = holder.tv_endTime.getTextColors();
                convertView.setTag(holder);
            }else{
                holder = (ViewHolder)convertView.getTag();
            }
            String starttime = lst_insured.get(position).getInsuranceBeginTime();
            String endtime = lst_insured.get(position).getInsuranceEndTime();
            Log.v("aaa",endtime+"   ssssssssssssssss  "+today +" 今天日期");
            // Plain string comparison with today, which is formatted as yyyy-MM-dd HH:mm:ss.
            // Lexical order follows time order only if endtime uses the same zero-padded pattern.
            // An end time equal to now also counts as expired and turns red.
            if(endtime.compareTo(today) <= 0){
                holder.tv_start_time.setTextColor(getResources().getColor(R.color.red));
                holder.tv_endTime.setTextColor(getResources().getColor(R.color.red));

            }else{
                // A recycled row may still be red from an expired policy, so the saved default
                // colours are restored.
                holder.tv_start_time.setTextColor(holder.startColors);
                holder.tv_endTime.setTextColor(holder.endColors);
            }
            // Plan code "C01" shows the commercial insurance label; every other code, including an
            // unknown one, shows the compulsory insurance label.
            if(lst_insured.get(position).getPlanCode().equals("C01")){
                holder.tv_planCode.setText("商业险");
            }else  {
                holder.tv_planCode.setText("交强险");
            }

            holder.tv_InsuredNo.setText(lst_insured.get(position).getPolNo());
            // Splitting on the first space keeps only the date part of each time, so the time of
            // day is not shown.
            holder.tv_start_time.setText(starttime.split(" ")[0]);
            holder.tv_endTime.setText(endtime.split(" ")[0]);
            return convertView;
        }
    }

    /**
     * Holds one row's text views together with the start and end views' original colour lists,
     * which getView uses to undo the expired red colouring.
     */
    private final class  ViewHolder {
        public TextView tv_planCode,tv_InsuredNo,tv_start_time,tv_endTime,tv_date;
        public ColorStateList startColors,endColors;

    }
}
