/*
 * Builds the RecyclerView adapters for a pet shop's management lists, choosing one by an integer
 * query type. getAdapter maps each QUERY_TYPE constant to a private factory. Each factory returns
 * an anonymous BaseRecyclerViewAdapter subclass that starts with an empty ArrayList, inflates its
 * own row layout and copies one bean's fields into that row's views. The pet, beauty, adopt, train
 * and order adapters keep position 0 for a header view, so they report one more row than their
 * data holds and read item position - 1 when binding. Avatars are loaded through the shared
 * ImageLoader singleton after HttpConfig turns the stored path into an absolute URL.
 */
package cn.belsano.factories;

import android.app.Activity;
import android.support.design.widget.TabLayout;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.belsano.R;
import cn.belsano.models.AdoptBean;
import cn.belsano.models.AppEmployeeBean;
import cn.belsano.models.AppEmployeeSalaryBean;
import cn.belsano.models.AppPetshopMemberBean;
import cn.belsano.models.BeautyBean;
import cn.belsano.models.OrderBean;
import cn.belsano.models.PetBean;
import cn.belsano.models.TrainBean;
import cn.belsano.utils.HttpConfig;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import lanronix.bmw.adapter.BaseRecyclerViewAdapter;
import lanronix.bmw.adapter.RecyclerViewHolder;
import lanronix.bmw.util.ImageLoadOptions;
import lanronix.bmw.util.Utility;

/**
 * Holds only static members, so callers use AdapterFactory.getAdapter directly. The query codes
 * are plain ints that callers pass to getAdapter.
 */
public class AdapterFactory {
    public static final int QUERY_TYPE_SHOP_MEMBER = 1;
    public static final int QUERY_TYPE_EMPLOYEE = 3;
    public static final int QUERY_TYPE_PET = 4;
    public static final int QUERY_TYPE_ADOPT = 5;
    public static final int QUERY_TYPE_TRAIN = 6;
    public static final int QUERY_TYPE_ORDER = 7;
    public static final int QUERY_TYPE_BEAUTY = 8;

    /**
     * Builds a new adapter on every call, each with its own empty list. It returns null for any
     * code without a case, for example QUERY_TYPE_MESSAGE (12), so callers must handle null.
     */
    public static BaseRecyclerViewAdapter getAdapter(Activity activity, int queryType) {
        BaseRecyclerViewAdapter adapter = null;
        switch (queryType) {
            case QUERY_TYPE_PET:
                adapter = getPetAdapter(activity);
                break;
            case QUERY_TYPE_ADOPT:
                adapter = getAdoptAdapter(activity);
                break;
            case QUERY_TYPE_TRAIN:
                adapter = getTrainAdapter(activity);
                break;
            case QUERY_TYPE_ORDER:
                adapter = getOrderAdapter(activity);
                break;
            case QUERY_TYPE_BEAUTY:
                adapter = getBeautyAdapter(activity);
                break;
            case QUERY_TYPE_EMPLOYEE:
                adapter = getEmployeeAdapter(activity);
                break;
            case QUERY_TYPE_SHOP_MEMBER:
                adapter = getShopMemberAdapter(activity);
                break;
            // QUERY_TYPE_SALARY is declared below this switch. That works because a static final
            // int initialised with a literal is a compile-time constant, and the order of
            // declaration doesn't matter for a case label.
            case QUERY_TYPE_SALARY:
                adapter = getEmployeeSalaryAdapter(activity);
                break;
        }
        return adapter;
    }

    public static final int QUERY_TYPE_MESSAGE = 12;
    public static final int QUERY_TYPE_SALARY = 9;
    /**
     * Salary rows have no header, so each adapter position is an item index. Every amount is the
     * full-width yuan sign joined by string concatenation to the field as stored, with no number
     * formatting.
     */
    private static BaseRecyclerViewAdapter<AppEmployeeSalaryBean> getEmployeeSalaryAdapter(final Activity activity) {
        return new BaseRecyclerViewAdapter<AppEmployeeSalaryBean>(activity, new ArrayList<AppEmployeeSalaryBean>()) {

            @Override
            public View createView(ViewGroup parent, int viewType) {
                // Inflates with attachToRoot false, so the parent only supplies layout params and
                // the RecyclerView attaches the row itself.
                return activity.getLayoutInflater().inflate(R.layout.adapter_item_employee_salary, parent, false);
            }

            @Override
            public void bindView(RecyclerViewHolder holder, int position) {
                // Reads getItem(position) with no offset, because this adapter adds no header row.
                final AppEmployeeSalaryBean salaryInfo = getItem(position);
                // 姓名
                TextView employeeName = holder.get(R.id.employeeName);
                employeeName.setText(salaryInfo.employeeName);
                // 薪水
                TextView salary = holder.get(R.id.salary);
                salary.setText("￥" + salaryInfo.salary);
                // 扣款
                TextView redult = holder.get(R.id.redult);
                redult.setText("￥" + salaryInfo.employeeDeduct);
                // 申诉
                TextView complaint = holder.get(R.id.complaint);
                complaint.setText("￥" + salaryInfo.complains);
                // 实得
                TextView income = holder.get(R.id.income);
                income.setText("￥" + salaryInfo.salaryPaid);
                // 日期
                TextView date = holder.get(R.id.date);
                date.setText(salaryInfo.salaryDate);
                // 员工头像
                ImageView avatar = holder.get(R.id.avatar);
                // The stored icon path is made absolute by HttpConfig and shown with the
                // user-avatar display options. Universal Image Loader fills the ImageView
                // asynchronously.
                ImageLoader.getInstance().displayImage(HttpConfig.getAbsolutImageUrl(salaryInfo.employeeIcon), avatar, ImageLoadOptions.getUserAvatarOptions());
            }
        };
    }

    /**
     * Employee rows have no header, so positions map straight to list items.
     */
    private static BaseRecyclerViewAdapter<AppEmployeeBean> getEmployeeAdapter(final Activity activity) {
        return new BaseRecyclerViewAdapter<AppEmployeeBean>(activity, new ArrayList<AppEmployeeBean>()) {

            @Override
            public View createView(ViewGroup parent, int viewType) {
                return activity.getLayoutInflater().inflate(R.layout.adapter_item_employee, parent, false);
            }

            @Override
            public void bindView(RecyclerViewHolder holder, int position) {
                // Uses position unshifted, as in the salary adapter.
                final AppEmployeeBean employeeInfo = getItem(position);
                // 员工姓名
                TextView employeeName = holder.get(R.id.employeeName);
                employeeName.setText(employeeInfo.name);
                // 手机
                TextView mobile = holder.get(R.id.mobile);
                mobile.setText(employeeInfo.mobile);
                // 工号
                TextView number = holder.get(R.id.number);
                number.setText(employeeInfo.employeeSn);
                // 职务
                TextView title = holder.get(R.id.title);
                // A null or empty title is written as "" rather than skipped. RecyclerView reuses
                // row views, so skipping it would leave the previous employee's title in place.
                if (!TextUtils.isEmpty(employeeInfo.title)) {
                    title.setText(employeeInfo.title);
                } else {
                    title.setText("");
                }
                // 身份证号
                TextView identifyNumber = holder.get(R.id.identifyNumber);
                identifyNumber.setText(employeeInfo.idCard);
                // 员工头像
                ImageView avatar = holder.get(R.id.avatar);
                ImageLoader.getInstance().displayImage(HttpConfig.getAbsolutImageUrl(employeeInfo.Icon), avatar, ImageLoadOptions.getUserAvatarOptions());
            }

        };
    }

    /**
     * Member rows have no header. Besides binding, this adapter writes a default back into the
     * bean when the latest-consumption amount is missing.
     */
    private static BaseRecyclerViewAdapter<AppPetshopMemberBean> getShopMemberAdapter(final Activity activity) {
        return new BaseRecyclerViewAdapter<AppPetshopMemberBean>(activity, new ArrayList<AppPetshopMemberBean>()) {

            @Override
            public View createView(ViewGroup parent, int viewType) {
                return activity.getLayoutInflater().inflate(R.layout.adapter_item_shop_member, parent, false);
            }

            @Override
            public void bindView(RecyclerViewHolder holder, int position) {
                final AppPetshopMemberBean memberInfo = getItem(position);
                // 姓名
                TextView name = holder.get(R.id.name);
                name.setText(memberInfo.name);
                // 手机
                TextView mobile = holder.get(R.id.mobile);
                mobile.setText(memberInfo.mobile);
                // 最近消费
                TextView latestCost = holder.get(R.id.latest_cost);
                // An empty or null latest-consumption value is replaced with "0" in the bean
                // itself. The list item is changed, so later binds and any other reader of that
                // bean see "0".
                if (TextUtils.isEmpty(memberInfo.latestConsumption))
                    memberInfo.latestConsumption = "0";
                latestCost.setText("¥" + memberInfo.latestConsumption);
                // 日期
                TextView date = holder.get(R.id.date);
                // The date is first formatted by Utility.getStandardDate. Then its first ten
                // characters go to Utility.isToday, and when that returns true the text is
                // overwritten with the "today" label. The value must hold at least ten characters,
                // or substring throws StringIndexOutOfBoundsException.
                if (!TextUtils.isEmpty(memberInfo.latestConsumeDate)) {
                    date.setText(Utility.getStandardDate(memberInfo.latestConsumeDate));
                    String dateStr = memberInfo.latestConsumeDate.substring(0, 10);
                    if (Utility.isToday(dateStr))
                        date.setText("今天");
                }
                // 累计消费
                TextView totalCost = holder.get(R.id.total_cost);
                totalCost.setText("¥" + memberInfo.totalConsumption);
                // 会员头像
                ImageView avatar = holder.get(R.id.avatar);
                ImageLoader.getInstance().displayImage(HttpConfig.getAbsolutImageUrl(memberInfo.icon), avatar, ImageLoadOptions.getUserAvatarOptions());
            }
        };
    }

    /**
     * True only for the exact string "1". TextUtils.equals accepts null, so a null or any other
     * value gives false without throwing.
     */
    private static boolean isMember(String isMember) {
        return TextUtils.equals(isMember, "1");
    }

    /**
     * The pet list shows an add-pet header at position 0, followed by one row per PetBean. It also
     * derives a readable age from the birthday string.
     */
    private static BaseRecyclerViewAdapter<PetBean> getPetAdapter(final Activity activity) {
        return new BaseRecyclerViewAdapter<PetBean>(activity, new ArrayList<PetBean>()) {
            // View-type codes that createView and bindView use to tell the header from data rows.
            private static final int TYPE_HEAD = 1;
            private static final int TYPE_ITEM = 2;

            @Override
            public int getItemViewType(int position) {
                if (position == 0)
                    return TYPE_HEAD;
                else
                    return TYPE_ITEM;
            }

            @Override
            public int getItemCount() {
                // Adds one slot for the header. With three pets the count is 4, and positions 1 to
                // 3 bind items 0 to 2. An empty list still shows the header alone.
                return super.getItemCount() + 1;
            }

            @Override
            public View createView(ViewGroup parent, int viewType) {
                View view;
                // The header comes from the shared head_view_service layout. Only its tvAdd label
                // differs among the pet, beauty, adopt and train adapters.
                if (viewType == TYPE_HEAD) {
                    view = activity.getLayoutInflater().inflate(R.layout.head_view_service, parent, false);
                    final TextView tvAdd = (TextView) view.findViewById(R.id.tvAdd);
                    tvAdd.setText("添加宠物");
                } else {
                    view = activity.getLayoutInflater().inflate(R.layout.adapter_item_pet_manage, parent, false);
                }
                return view;
            }

            @Override
            public void bindView(RecyclerViewHolder holder, int position) {
                // The header has nothing to bind. Data rows subtract one from position to skip it.
                if (getItemViewType(position) == TYPE_ITEM) {
                    final PetBean petInfo = getItem(position - 1);
                    // 姓名和性别
                    TextView petName = holder.get(R.id.petName);
                    petName.setText(petInfo.petName);
                    // Gender "0" puts the boy icon to the right of the name. Any other value,
                    // including null, puts the girl icon there. The four int arguments are the
                    // left, top, right and bottom drawables, and 0 means none.
                    if (TextUtils.equals(petInfo.petGender, "0"))
                        petName.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.boy, 0);
                    else
                        petName.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.girl, 0);
                    // 拥有者
                    TextView owner = holder.get(R.id.owner);
                    owner.setText(petInfo.petMaster);
                    // 是否是会员
                    if (isMember(petInfo.isMember))
                        owner.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.member_light, 0);
                    else
                        owner.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.member_grey, 0);
                    // 宠物编号
                    TextView number = holder.get(R.id.number);
                    // Concatenating with "" turns petSn into a String whatever its declared type,
                    // so setText gets text and not a resource id.
                    number.setText("" + petInfo.petSn);
                    // 宠物类型
                    TextView type = holder.get(R.id.type);
                    type.setText(petInfo.petType);
                    // 宠物毛色
                    TextView color = holder.get(R.id.color);
                    color.setText(petInfo.petColor);
                    // 宠物年龄
                    TextView age = holder.get(R.id.age);
                    // getAgeByBirthday returns "" when the birthday can't be parsed, so the age
                    // view is blanked, not left stale.
                    age.setText(getAgeByBirthday(petInfo.petBirthday));
                    // 宠物体重
                    TextView weight = holder.get(R.id.weight);
                    // A missing weight clears the view. Otherwise the "Kg" unit is appended to the
                    // stored value.
                    if (TextUtils.isEmpty(petInfo.petBodyWeight))
                        weight.setText("");
                    else
                        weight.setText(petInfo.petBodyWeight + "Kg");
                    // 宠物头像
                    ImageView avatar = holder.get(R.id.avatar);
                    // Pets use the pet-avatar display options, not the user-avatar ones used for
                    // people.
                    ImageLoader.getInstance().displayImage(HttpConfig.getAbsolutImageUrl(petInfo.petImage), avatar, ImageLoadOptions.getPetAvatarOptions());
                }
            }

            // Parses a yyyy-MM-dd birthday and returns the elapsed time as years and months, as
            // whole months only, or as days when under one month. A birthday later than now gives
            // "-". A parse failure or null input is caught, its stack trace printed, and ""
            // returned.
            public String getAgeByBirthday(String birthday) {
                String s = "";
                try {
                    // The parse gives midnight in the default time zone. So a birthday of today is
                    // not after the current time, and it falls through to the age calculation.
                    DateFormat df = new SimpleDateFormat("yyyy-MM-dd");
                    Date bday = null;
                    bday = df.parse(birthday);
                    Calendar cal = Calendar.getInstance();
                    if (cal.getTime().before(bday)) {
                        s = "-";
                    } else {
                        int yearNow = cal.get(Calendar.YEAR);
                        // Calendar.MONTH is zero-based, so one is added to get 1 to 12 for both
                        // dates.
                        int monthNow = cal.get(Calendar.MONTH) + 1;
                        int dayOfMonthNow = cal.get(Calendar.DAY_OF_MONTH);
                        // All current-date fields are read first, because the same Calendar is
                        // then overwritten with the birthday.
                        cal.setTime(bday);
                        int yearBirth = cal.get(Calendar.YEAR);
                        int monthBirth = cal.get(Calendar.MONTH) + 1;
                        int dayOfMonthBirth = cal.get(Calendar.DAY_OF_MONTH);
                        int day = dayOfMonthNow - dayOfMonthBirth;
                        // A birth day of month still ahead: the current month is not a whole one
                        // yet, so its days are counted instead. Born on the 28th, on the 5th after a
                        // 30-day month gives 5 - 28 + 30 = 7 days past the last whole month.
                        if (day < 0) {
                            // lastMonth is a fresh Calendar moved back one month from now. Its
                            // actual maximum gives the real length of the month being borrowed
                            // from, for example 28 or 29 for February.
                            Calendar lastMonth = Calendar.getInstance();
                            lastMonth.add(Calendar.MONTH, -1);
                            day += lastMonth.getActualMaximum(Calendar.DAY_OF_MONTH);
                            // In January monthNow drops to 0 here. The check below then fails for
                            // every birth month and a year is borrowed instead. Born on the 28th
                            // in December and seen on the 5th gives day 5 - 28 + 31 = 8, age 1 - 1
                            // = 0 and month 12 + 0 - 12 = 0, so the result is "8天".
                            monthNow--;
                        }
                        int month;
                        int age = yearNow - yearBirth;
                        // When the birth month is still ahead in the current year, one year is
                        // borrowed as twelve months. This keeps month in the range 0 to 11.
                        if (monthNow >= monthBirth) {
                            month = monthNow - monthBirth;
                        } else {
                            age--;
                            month = 12 + monthNow - monthBirth;
                        }
                        // The years and months are recombined into a total and split again.
                        // Because month is already 0 to 11, age_num equals age and month_num
                        // equals month.
                        int allmonth = age * 12 + month;
                        int age_num = allmonth / 12;
                        int month_num = allmonth % 12;
                        // Under a year, whole months are shown, or days when there are none. From
                        // a year on, years are shown, with months added when non-zero. For
                        // example, 27 total months gives "2岁3个月".
                        if (age_num == 0) {
                            s = (month_num == 0) ? String.format("%d天", day) : String.format("%d个月", month_num);
                        } else {
                            s = (month_num == 0) ? String.format("%d岁", age_num) : String.format("%d岁%d个月", age_num, month_num);
                        }
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                return s;
            }

        };
    }

    /**
     * Beauty rows follow the same header-plus-items scheme as the pet list. isMember here is a
     * boolean on the bean, not the "1" string test.
     */
    private static BaseRecyclerViewAdapter<BeautyBean> getBeautyAdapter(final Activity activity) {
        return new BaseRecyclerViewAdapter<BeautyBean>(activity, new ArrayList<BeautyBean>()) {
            private static final int TYPE_HEAD = 1;
            private static final int TYPE_ITEM = 2;

            @Override
            public int getItemViewType(int position) {
                if (position == 0)
                    return TYPE_HEAD;
                else
                    return TYPE_ITEM;
            }

            @Override
            public int getItemCount() {
                return super.getItemCount() + 1;
            }

            @Override
            public View createView(ViewGroup parent, int viewType) {
                View view;
                if (viewType == TYPE_HEAD) {
                    view = activity.getLayoutInflater().inflate(R.layout.head_view_service, parent, false);
                    final TextView tvAdd = (TextView) view.findViewById(R.id.tvAdd);
                    tvAdd.setText("添加美容");
                } else {
                    view = activity.getLayoutInflater().inflate(R.layout.adapter_item_beauty_manage, parent, false);
                }
                return view;
            }

            @Override
            public void bindView(RecyclerViewHolder holder, int position) {
                if (getItemViewType(position) == TYPE_ITEM) {
                    // Skips the header slot, as the other header adapters do.
                    BeautyBean beauty = getItem(position - 1);
                    // 宠物名
                    TextView petName = holder.get(R.id.petName);
                    petName.setText(beauty.petName);
                    // 拥有者
                    TextView owner = holder.get(R.id.owner);
                    owner.setText(beauty.petMaster);
                    if (beauty.isMember)
                        owner.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.member_light, 0);
                    else
                        owner.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.member_grey, 0);
                    // 消费金额
                    TextView cost = holder.get(R.id.cost);
                    cost.setText("￥" + beauty.consumeMoney);
                    // 美容
                    TextView type = holder.get(R.id.type);
                    type.setText(beauty.petBeautyType);
                    // 员工
                    TextView waiter = holder.get(R.id.waiter);
                    // The employee name is set only when it is non-empty. Otherwise the view keeps
                    // whatever text it already holds.
                    if (!TextUtils.isEmpty(beauty.petEmployeeName))
                        waiter.setText(beauty.petEmployeeName);
                    // 日期
                    TextView date = holder.get(R.id.date);
                    // beautyTime is passed through Utility.getStandardDate for display.
                    date.setText(Utility.getStandardDate(beauty.beautyTime));
                    // 宠物头像
                    ImageView avatar = holder.get(R.id.avatar);
                    ImageLoader.getInstance().displayImage(HttpConfig.getAbsolutImageUrl(beauty.petImage), avatar, ImageLoadOptions.getPetAvatarOptions());
                }
            }

        };
    }

    /**
     * The boarding list shows an add-boarding header, then rows with the price and a start-to-end
     * range.
     */
    private static BaseRecyclerViewAdapter<AdoptBean> getAdoptAdapter(final Activity activity) {
        return new BaseRecyclerViewAdapter<AdoptBean>(activity, new ArrayList<AdoptBean>()) {
            private static final int TYPE_HEAD = 1;
            private static final int TYPE_ITEM = 2;

            @Override
            public int getItemViewType(int position) {
                if (position == 0)
                    return TYPE_HEAD;
                else
                    return TYPE_ITEM;
            }

            @Override
            public int getItemCount() {
                return super.getItemCount() + 1;
            }

            @Override
            public View createView(ViewGroup parent, int viewType) {
                View view;
                if (viewType == TYPE_HEAD) {
                    view = activity.getLayoutInflater().inflate(R.layout.head_view_service, parent, false);
                    final TextView tvAdd = (TextView) view.findViewById(R.id.tvAdd);
                    tvAdd.setText("添加寄养");
                } else {
                    view = activity.getLayoutInflater().inflate(R.layout.adapter_item_adopt_manage, parent, false);
                }
                return view;
            }

            @Override
            public void bindView(RecyclerViewHolder holder, int position) {
                if (getItemViewType(position) == TYPE_ITEM) {
                    AdoptBean adoptBean = getItem(position - 1);
                    // 宠物名
                    TextView petName = holder.get(R.id.petName);
                    petName.setText(adoptBean.petName);
                    // 拥有者
                    TextView owner = holder.get(R.id.owner);
                    owner.setText(adoptBean.petMaster);
                    if (adoptBean.isMember)
                        owner.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.member_light, 0);
                    else
                        owner.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.member_grey, 0);
                    // 消费金额
                    TextView cost = holder.get(R.id.cost);
                    cost.setText("￥" + adoptBean.price);
                    // 寄养日期
                    TextView adoptDate = holder.get(R.id.adoptDate);
                    // Takes the first ten characters of startTime and endTime, swaps dashes for
                    // slashes and joins them with "至". A value starting "yyyy-MM-dd" becomes
                    // "yyyy/MM/dd". Both strings must hold at least ten characters, or substring
                    // throws.
                    adoptDate.setText(adoptBean.startTime.substring(0, 10).replace("-", "/") + " 至 " + adoptBean.endTime.substring(0, 10).replace("-", "/"));
                    // 员工
                    TextView waiter = holder.get(R.id.waiter);
                    // 宠物头像
                    ImageView avatar = holder.get(R.id.avatar);
                    ImageLoader.getInstance().displayImage(HttpConfig.getAbsolutImageUrl(adoptBean.petImage), avatar, ImageLoadOptions.getPetAvatarOptions());
                }
            }

        };
    }

    /**
     * Training rows reuse the boarding row layout and bind the same fields. The only difference is
     * the caption in the duration view.
     */
    private static BaseRecyclerViewAdapter<TrainBean> getTrainAdapter(final Activity activity) {
        return new BaseRecyclerViewAdapter<TrainBean>(activity, new ArrayList<TrainBean>()) {
            private static final int TYPE_HEAD = 1;
            private static final int TYPE_ITEM = 2;

            @Override
            public int getItemViewType(int position) {
                if (position == 0)
                    return TYPE_HEAD;
                else
                    return TYPE_ITEM;
            }

            @Override
            public int getItemCount() {
                return super.getItemCount() + 1;
            }

            @Override
            public View createView(ViewGroup parent, int viewType) {
                View view;
                if (viewType == TYPE_HEAD) {
                    view = activity.getLayoutInflater().inflate(R.layout.head_view_service, parent, false);
                    final TextView tvAdd = (TextView) view.findViewById(R.id.tvAdd);
                    tvAdd.setText("添加训练");
                } else {
                    // Inflates adapter_item_adopt_manage, so ids such as adoptDate and duration
                    // resolve in the same layout as the boarding list.
                    view = activity.getLayoutInflater().inflate(R.layout.adapter_item_adopt_manage, parent, false);
                }
                return view;
            }

            @Override
            public void bindView(RecyclerViewHolder holder, int position) {
                if (getItemViewType(position) == TYPE_ITEM) {
                    TrainBean trainBean = getItem(position - 1);
                    // 宠物名
                    TextView petName = holder.get(R.id.petName);
                    petName.setText(trainBean.petName);
                    // 拥有者
                    TextView owner = holder.get(R.id.owner);
                    owner.setText(trainBean.petMaster);
                    if (trainBean.isMember)
                        owner.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.member_light, 0);
                    else
                        owner.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.member_grey, 0);
                    // 消费金额
                    TextView cost = holder.get(R.id.cost);
                    cost.setText("￥" + trainBean.price);
                    // 训练日期
                    TextView adoptDate = holder.get(R.id.adoptDate);
                    // Builds the same slash-separated start and end range as the boarding row,
                    // with the same ten-character minimum on both strings.
                    adoptDate.setText(trainBean.startTime.substring(0, 10).replace("-", "/") + " 至 " + trainBean.endTime.substring(0, 10).replace("-", "/"));
                    TextView duration = holder.get(R.id.duration);
                    // The shared layout's duration label is overwritten with the training-time
                    // caption on every bind, so the row reads as a training entry.
                    duration.setText("训练时间：");
                    // 员工
                    TextView waiter = holder.get(R.id.waiter);
                    // 宠物头像
                    ImageView avatar = holder.get(R.id.avatar);
                    ImageLoader.getInstance().displayImage(HttpConfig.getAbsolutImageUrl(trainBean.petImage), avatar, ImageLoadOptions.getPetAvatarOptions());
                }
            }

        };
    }

    /**
     * The order list puts a TabLayout header at position 0, with three status tabs, above rows of
     * booking details.
     */
    private static BaseRecyclerViewAdapter<OrderBean> getOrderAdapter(final Activity activity) {
        return new BaseRecyclerViewAdapter<OrderBean>(activity, new ArrayList<OrderBean>()) {
            private static final int TYPE_HEAD = 1;
            private static final int TYPE_ITEM = 2;

            @Override
            public int getItemViewType(int position) {
                if (position == 0)
                    return TYPE_HEAD;
                else
                    return TYPE_ITEM;
            }

            @Override
            public int getItemCount() {
                return super.getItemCount() + 1;
            }

            @Override
            public View createView(ViewGroup parent, int viewType) {
                View view;
                if (viewType == TYPE_HEAD) {
                    // Three tabs are added whenever a header view is inflated. Tab selection is
                    // handed to the activity through a cast, so the activity must implement
                    // TabLayout.OnTabSelectedListener or a ClassCastException is thrown here.
                    view = activity.getLayoutInflater().inflate(R.layout.head_view_order_service, parent, false);
                    final TabLayout tabLayout = (TabLayout) view.findViewById(R.id.tab_layout);
                    tabLayout.addTab(tabLayout.newTab().setText("待完成"));
                    tabLayout.addTab(tabLayout.newTab().setText("已完成"));
                    tabLayout.addTab(tabLayout.newTab().setText("全部"));
                    tabLayout.setOnTabSelectedListener((TabLayout.OnTabSelectedListener) activity);
                } else {
                    view = activity.getLayoutInflater().inflate(R.layout.adapter_item_order_service, parent, false);
                }
                return view;
            }

            @Override
            public void bindView(RecyclerViewHolder holder, int position) {
                if (getItemViewType(position) == TYPE_ITEM) {
                    // Reads item position - 1 to step over the tab header.
                    OrderBean orderBean = getItem(position - 1);
                    // 预约时间
                    TextView time = holder.get(R.id.time);
                    time.setText(orderBean.bookingTime);
                    // 姓名
                    TextView name = holder.get(R.id.name);
                    name.setText(orderBean.customer);
                    // The member flag only switches the icon beside the customer name, between the
                    // lit and grey member drawables.
                    if (orderBean.isMember)
                        name.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.member_light, 0);
                    else
                        name.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.member_grey, 0);
                    // 手机号
                    TextView phone = holder.get(R.id.phone);
                    phone.setText(orderBean.mobile);
                    // 订单号
                    TextView number = holder.get(R.id.number);
                    number.setText(orderBean.transactionId);
                    // 服务项目
                    TextView project = holder.get(R.id.project);
                    project.setText(orderBean.serviceItems);
                    // 员工
                    TextView staff = holder.get(R.id.staff);
                    staff.setText(orderBean.employeeName);
                    // 订单状态
                    ImageView bookingStatus = holder.get(R.id.bookingStatus);
                    // A status of 1 shows the status icon. Any other value hides it with GONE,
                    // which frees its space. Setting visibility in both branches keeps reused rows
                    // from carrying the previous order's icon.
                    if (orderBean.bookingStatus == 1)
                        bookingStatus.setVisibility(View.VISIBLE);
                    else
                        bookingStatus.setVisibility(View.GONE);
                }
            }

        };
    }
}
