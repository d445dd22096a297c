/*
 * Binds a list of Alarm records to rows of a recycled list. Each row shows a 12-hour time,
 * salutation, ringtone name, on/off image and a countdown text such as "Alarm in 2 hours 5
 * minutes". onBindViewHolder picks the countdown path from the alarm type: everyday and exacttime
 * alarms go through dayTimeCalculator, and selectedday alarms build a strip of day chips and go
 * through calculateAlarmDaysAndCurrentDayDifference; each path words its result with alarmCalTime.
 * Row taps go to the CustomItemClickListener with an event name, and the adapter itself changes no
 * Alarm. Countdowns use the clock at bind time and refresh only when rows are rebound.
 */
package com.vt.alarmgini.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.format.DateUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.vt.alarmgini.CustomItemClickListener;
import com.vt.alarmgini.R;
import com.vt.alarmgini.model.Alarm;
import com.vt.alarmgini.util.AppUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

public class AlarmAdapter extends RecyclerView.Adapter<AlarmAdapter.CustomViewHolder> {

    /**
     * Receives the "onOff" and "alarmdetails" events from every row.
     */
    CustomItemClickListener mClickListener;
    /**
     * Rows shown by the adapter; updateAlarmList copies the caller's elements in, so later changes
     * to the caller's list do not show until the next update.
     */
    ArrayList<Alarm> mTimes = new ArrayList<>();
    /**
     * Scratch list of day numbers for the row being bound; setDayOfWeekAdapter replaces it on each
     * selectedday bind and hands it to that row's SelectedDaysAdapter.
     */
    ArrayList<String> mSelectedDays = new ArrayList<>();
    Context mContext;

    public AlarmAdapter(Context mContext, CustomItemClickListener clickListener) {
        this.mContext = mContext;
        this.mClickListener = clickListener;

    }

    /**
     * Replaces all rows but does not notify the RecyclerView, so the caller must call
     * notifyDataSetChanged or similar afterwards for the change to appear.
     */
    public void updateAlarmList(ArrayList<Alarm> times) {
        mTimes.clear();
        mTimes.addAll(times);
    }


    @NonNull
    @Override
    public CustomViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_alaram, parent, false);
        return new CustomViewHolder(view);
    }


    /**
     * Holders are recycled, so the visibility of the everyday label, day chips and divider is
     * first reset before the alarm type turns parts back on. The type must be non-null because
     * equals is called on it, and a type other than the three known ones gets no countdown here.
     * setActiveAlarmColor runs last because for a switched-off alarm (toggle 0) it overwrites the
     * countdown with "Off".
     */
    @Override
    public void onBindViewHolder(@NonNull CustomViewHolder holder, int position) {

        Alarm alarmTime = mTimes.get(position);
        String alarmType = alarmTime.getAlarmType();
        String selectedDays = alarmTime.getSelectedDays();

        holder.mTvEveryDay.setVisibility(View.GONE);
        holder.mRcvSelectedDays.setVisibility(View.GONE);
        holder.mViewLine.setVisibility(View.VISIBLE);

        holder.mTvSalutn.setText(mTimes.get(position).getSalutation());


        convertTimeFormatIn12Hrs(holder, alarmTime.getHour(), alarmTime.getMinutes());

        if (alarmType.equals("everyday")) {
            holder.mTvEveryDay.setText("Everyday");
            holder.mTvEveryDay.setVisibility(View.VISIBLE);
            holder.mRcvSelectedDays.setVisibility(View.VISIBLE);
            // An everyday row shows no day chips, so any adapter left from a recycled selectedday
            // row is removed while the empty strip stays visible.
            holder.mRcvSelectedDays.setAdapter(null);
            dayTimeCalculator(holder, alarmTime.getHour(), alarmTime.getMinutes());


        } else if (alarmType.equals("exacttime")) {
            // Exact-time rows hide the divider line.
            holder.mViewLine.setVisibility(View.GONE);
            dayTimeCalculator(holder, mTimes.get(position).getHour(), mTimes.get(position).getMinutes());

        } else if (alarmType.equals("selectedday")) {
            setDayOfWeekAdapter(holder, selectedDays, mTimes.get(position), alarmTime.getToggle());

        }
        setOnOffAlarm(holder, position);

        holder.mTvRingTone.setText(mTimes.get(position).getRingToneName());

        setActiveAlarmColor(holder, alarmTime.getToggle());


    }


    @Override
    public int getItemCount() {
        return mTimes.size();
    }

    /**
     * Holds one row's views; both the whole row (rlAlarm) and the on/off image are wired to
     * onClick, which reports using the holder's current adapter position.
     */
    public class CustomViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        RecyclerView mRcvSelectedDays;
        TextView mTvEveryDay, mTvSalutn, mTvRingTone;
        TextView mTvTime, mTvAmPm, mTvAlarmDuration;
        ImageView mIvOnOff;
        View mViewLine, mViewLine1;
        ImageView mIvBell;
        SelectedDaysAdapter mSelectedDaysAdapter;

        public CustomViewHolder(View itemView) {
            super(itemView);
            mRcvSelectedDays = itemView.findViewById(R.id.rcvSelectedDays);
            mTvEveryDay = itemView.findViewById(R.id.tvEveryDay);
            mTvSalutn = itemView.findViewById(R.id.tvSalutn);
            mTvTime = itemView.findViewById(R.id.tvTime);
            mTvAmPm = itemView.findViewById(R.id.tvAmPm);
            mIvOnOff = itemView.findViewById(R.id.ivOnOff);
            mTvRingTone = itemView.findViewById(R.id.tvRingtoneName);
            mViewLine = itemView.findViewById(R.id.vLine);
            mViewLine1 = itemView.findViewById(R.id.vLine1);
            mIvBell = itemView.findViewById(R.id.ivBell);
            itemView.findViewById(R.id.rlAlarm).setOnClickListener(this);
            mTvAlarmDuration = itemView.findViewById(R.id.tvAlarmDuration);
            mIvOnOff.setOnClickListener(this);


        }

        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.ivOnOff:
                    // The flipped toggle is only computed and sent as the payload; the Alarm in
                    // mTimes keeps its old value until the listener updates it and the list is
                    // rebound. Values other than 0 and 1 are sent unchanged.
                    int toggle = mTimes.get(getAdapterPosition()).getToggle();

                    if (toggle == 1) {
                        toggle = 0;
                    } else if (toggle == 0) {
                        toggle = 1;
                    }
                    mClickListener.onItemClick(view, getAdapterPosition(), toggle, "onOff");
                    break;

                case R.id.rlAlarm:
                    // Opening details needs no payload, so an empty string is sent.
                    mClickListener.onItemClick(view, getAdapterPosition(), "", "alarmdetails");
                    break;
                default:
                    break;
            }

        }
    }

    /**
     * Styles the row from the toggle: 0 dims every text and divider to white_light, hides the bell
     * and replaces the countdown with "Off". Any other value uses white with a yellow ringtone
     * name, shows the bell and leaves the countdown as the bind wrote it.
     */
    private void setActiveAlarmColor(CustomViewHolder holder, int toggle) {
        if (toggle == 0) {
            holder.mViewLine.setBackgroundColor(mContext.getResources().getColor(R.color.white_light));
            holder.mViewLine1.setBackgroundColor(mContext.getResources().getColor(R.color.white_light));
            holder.mIvBell.setVisibility(View.GONE);

            holder.mTvSalutn.setTextColor(mContext.getResources().getColor(R.color.white_light));
            holder.mTvEveryDay.setTextColor(mContext.getResources().getColor(R.color.white_light));

            holder.mTvTime.setTextColor(mContext.getResources().getColor(R.color.white_light));
            holder.mTvAmPm.setTextColor(mContext.getResources().getColor(R.color.white_light));
            holder.mTvRingTone.setTextColor(mContext.getResources().getColor(R.color.white_light));
            holder.mTvSalutn.setTextColor(mContext.getResources().getColor(R.color.white_light));
            holder.mTvAlarmDuration.setTextColor(mContext.getResources().getColor(R.color.white_light));
            holder.mTvAlarmDuration.setText("Off");


        } else {

            holder.mViewLine.setBackgroundColor(mContext.getResources().getColor(R.color.white));
            holder.mViewLine1.setBackgroundColor(mContext.getResources().getColor(R.color.white));
            holder.mIvBell.setVisibility(View.VISIBLE);


            holder.mTvSalutn.setTextColor(mContext.getResources().getColor(R.color.white));
            holder.mTvAlarmDuration.setTextColor(mContext.getResources().getColor(R.color.white));
            holder.mTvEveryDay.setTextColor(mContext.getResources().getColor(R.color.white));

            holder.mTvTime.setTextColor(mContext.getResources().getColor(R.color.white));
            holder.mTvAmPm.setTextColor(mContext.getResources().getColor(R.color.white));
            holder.mTvRingTone.setTextColor(mContext.getResources().getColor(R.color.yellow));
            holder.mTvSalutn.setTextColor(mContext.getResources().getColor(R.color.white));

        }
    }

    /**
     * Builds the horizontal strip of day chips for a selectedday alarm, then writes its countdown.
     * A new layout manager and SelectedDaysAdapter are created on every bind, and the chip colours
     * follow the alarm's toggle.
     */
    private void setDayOfWeekAdapter(CustomViewHolder holder, String selectedDays, Alarm alarmTime, int toggle) {

        holder.mRcvSelectedDays.setVisibility(View.VISIBLE);
        mSelectedDays.clear();
        // The parsed list replaces the field; each entry must be a day number string that
        // Integer.parseInt accepts, since the countdown code parses them.
        mSelectedDays = new AppUtils(mContext).convertStringToArrayList(selectedDays);


        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false);
        holder.mRcvSelectedDays.setLayoutManager(layoutManager);
        holder.mRcvSelectedDays.setItemAnimator(new DefaultItemAnimator());
        holder.mSelectedDaysAdapter = new SelectedDaysAdapter(mContext, mSelectedDays, toggle);
        holder.mRcvSelectedDays.setAdapter(holder.mSelectedDaysAdapter);
        calculateAlarmDaysAndCurrentDayDifference(holder, mSelectedDays, alarmTime.getHour(), alarmTime.getMinutes());

    }

    /**
     * The formatted string is split at index 5: the first five characters go to the time view and
     * the rest to the AM/PM view, so AppUtils.getTimeIn12Hour must return at least five characters
     * or substring throws.
     */
    private void convertTimeFormatIn12Hrs(CustomViewHolder holder, int hrs, int min) {

        String string12Hrs = AppUtils.getTimeIn12Hour(hrs, min);

        holder.mTvTime.setText(string12Hrs.substring(0, 5));
        holder.mTvAmPm.setText(string12Hrs.substring(5));

    }

    /**
     * Finds the next selected weekday and shows the time left until hrs:min on that day. Day
     * numbers follow Calendar.DAY_OF_WEEK, Sunday 1 to Saturday 7, and the list must be non-empty
     * because the fallback reads entry 0.
     */
    private void calculateAlarmDaysAndCurrentDayDifference(CustomViewHolder holder, ArrayList<String> mSelectedDays, int hrs, int min) {

        Calendar currentCal = Calendar.getInstance();
        currentCal.setTimeInMillis(new GregorianCalendar().getTimeInMillis());


        // Starts from now and keeps today's date; only the time of day is replaced, with seconds
        // zeroed but milliseconds left as they were.
        Calendar alarmCal = Calendar.getInstance();

        alarmCal.set(Calendar.HOUR_OF_DAY, hrs);
        alarmCal.set(Calendar.MINUTE, min);
        alarmCal.set(Calendar.SECOND, 0);

        int currentDayOfTheWeek = currentCal.get(Calendar.DAY_OF_WEEK);
        int alarmDayOfTheWeek = 0;

        // Days after today match, and today while its time is still ahead; wrap-around cases
        // fall through with alarmDayOfTheWeek still 0.
        for (int i = 0; i < mSelectedDays.size(); i++) {

            // The first qualifying entry in list order wins, so it is the nearest day only when
            // the list is ascending. Example: today Tuesday (3), list 2,5: 3 < 2 fails, 3 < 5
            // holds, so Thursday (5) is chosen; on a Thursday with the alarm time still ahead, 5 <
            // 5 + 1 picks today.
            if (currentDayOfTheWeek < Integer.parseInt(mSelectedDays.get(i)) + (alarmCal.after(currentCal) ? 1 : 0)) {

                alarmDayOfTheWeek = Integer.parseInt(mSelectedDays.get(i));
                break;
            }

        }

        // No entry qualified, so the countdown targets the first listed day.
        if (alarmDayOfTheWeek == 0) { // calculate nearest day // set first day in list

            // Setting DAY_OF_WEEK moves the date within the calendar's current week and keeps the
            // time of day already set.
            alarmCal.set(Calendar.DAY_OF_WEEK, Integer.parseInt(mSelectedDays.get(0)));
            int alarmDayOfWeek = alarmCal.get(Calendar.DAY_OF_WEEK);

            if (alarmDayOfWeek == currentDayOfTheWeek) {
                long currentTimeInMillis = currentCal.getTimeInMillis();

                // Same weekday with the time already past means 6 whole days plus the HH:mm
                // wrap-around, e.g. now 09:00 and alarm 08:00 give 6 days 23 hours.
                if ((alarmCal.getTimeInMillis() - currentTimeInMillis) < 0) {
                    calculateAlarmAndCurrentTimeDifference(holder, 6, alarmCal);

                } else {
                    // The time is still ahead today, so only the HH:mm difference counts.
                    calculateAlarmAndCurrentTimeDifference(holder, 0, alarmCal);

                }
                // Returns early because calculateAlarmAndCurrentTimeDifference has already written
                // the text.
                return;

            } else if (alarmDayOfWeek < currentDayOfTheWeek) {
                if (currentDayOfTheWeek == Calendar.SATURDAY) {
                    currentCal.set(Calendar.DAY_OF_WEEK, Calendar.SUNDAY);
                    alarmCal.set(Calendar.DAY_OF_WEEK, (alarmCal.get(Calendar.DAY_OF_WEEK) + 1));
                } else {
                    // That day has passed this week, so it rings next week.
                    alarmCal.add(Calendar.DATE, 7);
                }

            }


        } else {
            // Places the alarm on the chosen weekday in the current week, keeping hrs:min.
            alarmCal.set(Calendar.DAY_OF_WEEK, alarmDayOfTheWeek);

        }


        long currentTimeInMillis = currentCal.getTimeInMillis();
        // If this span is negative or under a minute, alarmCalTime returns an empty string and the
        // countdown view is cleared.
        long remainingTimeInMilliSeconds = alarmCal.getTimeInMillis() - currentTimeInMillis;

        // Integer division truncates, e.g. 93,780,000 ms gives 1 day 2 hours 3 minutes.
        int days = (int) (remainingTimeInMilliSeconds / DateUtils.DAY_IN_MILLIS);
        remainingTimeInMilliSeconds = remainingTimeInMilliSeconds - (days * DateUtils.DAY_IN_MILLIS);

        int hours = (int) (remainingTimeInMilliSeconds / DateUtils.HOUR_IN_MILLIS);
        remainingTimeInMilliSeconds = remainingTimeInMilliSeconds - (hours * DateUtils.HOUR_IN_MILLIS);

        int minutes = (int) (remainingTimeInMilliSeconds / DateUtils.MINUTE_IN_MILLIS);

        String alarm = alarmCalTime(days, hours, minutes);
        holder.mTvAlarmDuration.setText(alarm);


    }

    /**
     * Countdown for everyday and exacttime alarms: the next hrs:min, today if still ahead,
     * otherwise tomorrow. Both times are reduced to HH:mm and parsed again, which drops date and
     * seconds and puts them on one reference day, so their difference lies within one day either
     * way.
     */
    private void dayTimeCalculator(CustomViewHolder holder, int hrs, int min) {

        Calendar currentCal = Calendar.getInstance();
        SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");


        try {
            Date currentDate = sdf.parse(sdf.format(currentCal.getTime()));

            Calendar alarmCal = Calendar.getInstance();
            alarmCal.set(Calendar.HOUR_OF_DAY, hrs);
            alarmCal.set(Calendar.MINUTE, min);
            // These 59 seconds are lost when the time is formatted as HH:mm below; they reach only
            // tempDiff, which is just logged.
            alarmCal.set(Calendar.SECOND, 59);


            Date alarmTimeDate = alarmCal.getTime();
            String time = sdf.format(alarmTimeDate);

            Date alarmTimeParsedDate = sdf.parse(time);


            long alarmTimeInMillis = alarmCal.getTimeInMillis();
            long remainingMillis = alarmTimeParsedDate.getTime() - currentDate.getTime();
            long tempDiff =alarmTimeInMillis-new GregorianCalendar().getTimeInMillis();


            Log.e("difference", "dayTimeCalculator: " + remainingMillis+alarmTimeDate + " " + time+" "+tempDiff);

            // alarm time already passed today, so it rings the next day
            if (remainingMillis < 0) {
                // SimpleDateFormat is lenient by default, so "24:00" parses to the midnight ending
                // the reference day, one day after "00:00".
                Date start = sdf.parse("24:00"); //24.00
                Date end = sdf.parse("00:00");// 00.00

                //difference calculate
                long diff = start.getTime() - currentDate.getTime();
                long diff1 = alarmTimeParsedDate.getTime() - end.getTime();
                // Time left today plus time from midnight to the alarm, e.g. now 22:00 and alarm
                // 06:30 give 2 h + 6 h 30 min = 8 h 30 min, shown as "Alarm in 8 hours 30
                // minutes".
                remainingMillis = diff + diff1;

            }
            Log.e("difference", "dayTimeCalculator: " + remainingMillis);


            // After the wrap the value is under one day, so days is 0 here.
            int days = (int) (remainingMillis / DateUtils.DAY_IN_MILLIS);
            remainingMillis = remainingMillis - (days * DateUtils.DAY_IN_MILLIS);

            int hours = (int) (remainingMillis / DateUtils.HOUR_IN_MILLIS);
            remainingMillis = remainingMillis - (hours * DateUtils.HOUR_IN_MILLIS);

            int minutes = (int) (remainingMillis / DateUtils.MINUTE_IN_MILLIS);

            String alarmCalTime = alarmCalTime(days, hours, minutes);
            // An alarm at the current minute gives 0 ms and an empty phrase, so a fixed message is
            // shown instead.
            if (alarmCalTime.isEmpty()) {
                holder.mTvAlarmDuration.setText("Alarm in less than 1 minute");
            } else {
                holder.mTvAlarmDuration.setText(alarmCalTime);
            }


            Log.e("log_tag", "log_tag: " + days + " " + hours + " " + minutes + " " + "Alarm in ");

        } catch (ParseException e) {
            e.printStackTrace();
        }


    }


    /**
     * Same HH:mm countdown as dayTimeCalculator plus daysDifference whole days; only alarmCal's
     * time of day is used, not its date.
     */
    private void calculateAlarmAndCurrentTimeDifference(CustomViewHolder holder, int daysDifference, Calendar alarmCal) {

        Calendar currentCal = Calendar.getInstance();
        currentCal.setTimeInMillis(new GregorianCalendar().getTimeInMillis());


        SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");

        try {
            Date currentDate = sdf.parse(sdf.format(currentCal.getTime()));
            Date alarmTimeDate = alarmCal.getTime();

            String time = sdf.format(alarmTimeDate);

            Date alarmTimeParsedDate = sdf.parse(time);

            // Same-day HH:mm difference, within one day either way; the wrap below turns a past
            // time into tomorrow's.
            long remainingMillis = alarmTimeParsedDate.getTime() - currentDate.getTime();

            Log.e("difference", "dayTimeCalculator: " + remainingMillis + alarmTimeDate + " " + time + " ");


            // alarm time already passed today, so it rings the next day
            if (remainingMillis < 0) {
                Date start = sdf.parse("24:00"); //24.00
                Date end = sdf.parse("00:00");// 00.00

                //difference calculate
                long diff = start.getTime() - currentDate.getTime();
                long diff1 = alarmTimeParsedDate.getTime() - end.getTime();
                remainingMillis = diff + diff1;

            }
            Log.e("difference", "dayTimeCalculator: " + remainingMillis);

            int days = (int) (remainingMillis / DateUtils.DAY_IN_MILLIS);
            long remainder = remainingMillis - (days * DateUtils.DAY_IN_MILLIS);

            int hours = (int) (remainder / DateUtils.HOUR_IN_MILLIS);
            remainder = remainder - (hours * DateUtils.HOUR_IN_MILLIS);

            int minutes = (int) (remainder / DateUtils.MINUTE_IN_MILLIS);

            Log.e("difference", "dayTimeCalculator: " + remainingMillis + " " + hours + " " + minutes);


            // daysDifference supplies the whole days, since the HH:mm span yields 0 days after the
            // wrap.
            String alarm = alarmCalTime(daysDifference + days, hours, minutes);

            holder.mTvAlarmDuration.setText(alarm);


        } catch (ParseException e) {
            e.printStackTrace();
        }

    }


    /**
     * Words a span as "Alarm in" plus days, hours and minutes, singular for 1 and plural
     * otherwise, leaving out zero parts. Each part shows only when positive, so all-zero or
     * negative input gives an empty string. Example: (1, 0, 5) gives "Alarm in 1 day 5 minutes";
     * (0, 2, 0) gives "Alarm in 2 hours " with a trailing space.
     */
    private String alarmCalTime(int days, int hours, int minutes) {
        String alarmTime = "";

        if (days > 0) {

            if (days == 1) {
                alarmTime = "Alarm in " + days + " day ";
            } else {
                alarmTime = "Alarm in " + days + " days ";
            }

            if (hours > 0) {
                if (hours == 1) {
                    alarmTime = alarmTime + hours + " hour ";
                } else {
                    alarmTime = alarmTime + hours + " hours ";
                }

            }

            if (minutes > 0) {
                if (minutes == 1) {
                    alarmTime = alarmTime + minutes + " minute";
                } else {
                    alarmTime = alarmTime + minutes + " minutes";
                }

            }


        } else if (hours > 0) {

            if (hours == 1) {
                alarmTime = "Alarm in " + hours + " hour ";
            } else {
                alarmTime = "Alarm in " + hours + " hours ";

            }

            if (minutes > 0) {
                if (minutes == 1) {
                    alarmTime = alarmTime + minutes + " minute";
                } else {
                    alarmTime = alarmTime + minutes + " minutes";
                }

            }

        } else if (minutes > 0) {
            if (minutes == 1) {
                alarmTime = "Alarm in " + minutes + " minute";
            } else {
                alarmTime = "Alarm in " + minutes + " minutes";
            }
        }

        return alarmTime;
    }

    /**
     * Only toggle 1 shows the on image; any other value shows off.
     */
    private void setOnOffAlarm(CustomViewHolder holder, int position) {

        if (mTimes.get(position).getToggle() == 1) {
            holder.mIvOnOff.setImageDrawable(mContext.getResources().getDrawable(R.drawable.on));
        } else {
            holder.mIvOnOff.setImageDrawable(mContext.getResources().getDrawable(R.drawable.off));
        }
    }


}
