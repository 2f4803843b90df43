/*
 * Builds a list of puzzle rows from '*'-separated entry strings and decides, per row, whether an
 * unplayed puzzle is free, unlockable or locked. The constructor parses each entry into parallel
 * arrays of titles, ids, statuses, icons and a size label, optionally leaves out completed ones,
 * and stores the completed count through IntPrefs. getView recycles rows through ViewHolder,
 * paints alternating backgrounds, and for status "0" compares the row position with limits built
 * from the static size tables, the hidden count and the watched-video count, raising that stored
 * count while it does not exceed the hidden count.
 */
package com.evdavio.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evdavio.IntPrefs;
import com.evdavio.R;

import java.util.Vector;

/**
 * UI adapter listing puzzles with their status icons
 */

public class PuzzleGridAdapter extends BaseAdapter {
    /**
     * Highest row position, per grid size, at which an unplayed puzzle can still be offered; rows
     * past it get the SOLO_PRO suffix in red.
     */
    public static int maxSize6x6 = 30000;

    public static int maxSize9x9 = 30000;

    public static int maxSize8x8 = 30000;

    public static int maxSize11x11 = 10000;

    private final Context context;
    /**
     * Subtracted in getView from both the unlock bonus and the size caps, so both are shifted down
     * by the number of rows no longer shown.
     */
    public static int hiddenCount = 0;
    private final String[] titles;
    /**
     * Leading positions per grid size that are free before any unlock bonus; the 9x9 values are
     * also the defaults when the size label matches none of the four checks.
     */
    public static int freeSize6x6 = 30;
    public static int freeSize9x9 = 10;
    public static int freeSize8x8 = 16;
    public static int freeSize11x11 = 6;
    /**
     * Positions gained per watched video, and also the width of the blue band just after the free
     * range.
     */
    public static int unlockStep = 2;
	private final String[] statuses;
    private final String[] sizes;
    private final String[] ids;
    private final int[] icons;


    /**
     * Each itemname entry is split on '*': field 0 is the id, 2 the title, 3 the status ("0", "1"
     * or "2"). With hideCompleted, status "2" entries are left out of the list and counted in
     * hiddenCount.
     */
    public PuzzleGridAdapter(Context context, String[] itemname, boolean hideCompleted, String title) {
        this.context = context;
        int length = itemname.length;
        // Parallel temporary lists; cSize is their shared insertion index, so index i of each
        // belongs to the same visible row.
        Vector<Integer> tmpicons = new Vector<Integer>();
        Vector<String> tmptitles = new Vector<String>();
        Vector<String> tmpsizes = new Vector<String>();
        Vector<String> tmpids = new Vector<String>();

        Vector<String> tmpStatuses = new Vector<String>();
        String[] itemtitle = new String[length];
        int comp = 0;
        // hiddenCount is static and reset here, so getView of every adapter reads the count of the
        // most recently built one.
        hiddenCount = 0;

        int cSize = 0;
        for (int i = 0; i < length; i++) {
            try {
                itemtitle[i] = itemname[i];
                // '[*]' matches a literal asterisk; an entry with fewer than four fields throws
                // before anything is added, is logged, and is skipped without being counted.
                String[] buffer = itemtitle[i].split("[*]");
			 	String status = buffer[3];
                if (status.equals("2")) {
                    comp ++;

                    if(hideCompleted) {
                        hiddenCount++;
                        continue;
                    }
                }

                tmptitles.add(cSize, buffer[2]);
                tmpids.add(cSize, buffer[0]);

                // Every row gets the same size label, the title argument, which getView matches
                // against "6x6", "9x9", "11x11" and "8x8".
                tmpsizes.add(cSize, title);
	     		tmpStatuses.add(cSize, status);
			 	
			 	// Status "0" maps to ic_action_get_app, "1" to ic_editor_mode_edit, and any other
			 	// status to ic_action_done.
			 	tmpicons.add(cSize,
			 			status.equals("0") ? R.drawable.ic_action_get_app
                         : (status.equals("1") ? R.drawable.ic_editor_mode_edit
						: R.drawable.ic_action_done));


                cSize++;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // comp counts every status "2" entry, including those hidden from the list.
        IntPrefs.setCrociCompleted(context, title, comp);

        // The icons array is filled by unboxing tmpicons one by one; its length is what getCount
        // reports.
        int size = tmpicons.size();

        titles = tmptitles.toArray(new String[0]);
        sizes = tmpsizes.toArray(new String[0]);
        ids = tmpids.toArray(new String[0]);
        statuses = tmpStatuses.toArray(new String[0]);

        icons = new int[size];
			 	
			 	for(int i=0;i<size;i++)
				 icons[i] = tmpicons.get(i);
    }

    /**
     * Caches the title, status icon and background container of one inflated row.
     */
    public static class ViewHolder {
        TextView title;
		ImageView statusIcon;
        LinearLayout container;
    }

    /**
     * Grows by unlockStep per watched video, e.g. 4 videos with step 2 give 8.
     */
    public static long getUnlockLimit(Context context) {

        return IntPrefs.getVideoWatchedCount(context) * unlockStep;
    }

    public String getId(int position) {
        return ids[position];
    }

    public String getStatus(int position) {
        return statuses[position];
    }
    @Override
    public int getCount() {
        return icons.length;
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;

        View rowView = convertView;
        if (rowView == null) {
            viewHolder = new ViewHolder();
            LayoutInflater inflater = ((Activity) context).getLayoutInflater();
            rowView = inflater.inflate(R.layout.puzzle_grid, null);

            viewHolder.title = rowView.findViewById(R.id.puzzle_title);
            viewHolder.statusIcon = rowView.findViewById(R.id.puzzle_status_image);
            viewHolder.container = rowView.findViewById(R.id.mainLinearLayout);

            rowView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) rowView.getTag();
        }

        // Even positions get a light grey background and odd ones cyan, so a recycled row always
        // has its colour set again.
        if(position % 2 == 0) {
            viewHolder.container.setBackgroundColor(Color.rgb(246, 242, 242));

        } else {
            viewHolder.container.setBackgroundColor(Color.rgb(0, 255, 255));
        }

        viewHolder.title.setText(titles[position]);
        viewHolder.statusIcon.setImageResource(icons[position]);
        // The puzzle id is stored on the icon's tag, so code holding the icon view can read which
        // puzzle it belongs to.
        viewHolder.statusIcon.setTag(ids[position]);
        String size = sizes[position];
        long unlock = getUnlockLimit(context);
        viewHolder.title.setTextColor(Color.BLACK);
        String status = statuses[position];
	//raise the limit until it exceeds the hidden completed entries
        while (unlock <= hiddenCount) {
            // This writes the stored count, so drawing a row can change the value that every later
            // getUnlockLimit call sees.
            long vCount = IntPrefs.getVideoWatchedCount(context);
            IntPrefs.setVideoWatchedCount(context, vCount + 1);//unlock more
            unlock = getUnlockLimit(context);
        }

        // Example: hiddenCount 5, unlockStep 2, no videos watched: the loop raises the count to 3,
        // the limit becomes 6, and unlock ends up 1.
        unlock -= hiddenCount; //hidden completed entries are not counted

        // Defaults are the 9x9 values; for statuses other than "0" they go unused because the
        // method returns right after.
        long freeUntil = freeSize9x9 + unlock;
        long availableUntil = maxSize9x9 - hiddenCount;
        if(status.equals("0")) {
            if (size.equals("6x6")) {
                freeUntil = freeSize6x6 + unlock;
                availableUntil = maxSize6x6 - hiddenCount;
            }

            if(size.equals("9x9")) {
                freeUntil = freeSize9x9 + unlock;
                availableUntil = maxSize9x9 - hiddenCount;
            }

            if(size.equals("11x11")) {
                freeUntil = freeSize11x11 + unlock;
                availableUntil = maxSize11x11 - hiddenCount;
            }

            if(size.equals("8x8")) {
                freeUntil = freeSize8x8 + unlock;
                availableUntil = maxSize8x8 - hiddenCount;
            }

            // Example for 9x9 with unlock 1 and hiddenCount 0: freeUntil is 11 and availableUntil
            // 30000, so positions 0 to 10 stay plain, 11 and 12 turn blue with pro_only, and 13
            // onward turn grey with bloccato.
            if (position >= freeUntil && position <= availableUntil) {

                long videoUntil = freeUntil + unlockStep;
                if (position < videoUntil) {
                    viewHolder.title.setTextColor(Color.BLUE);
                    viewHolder.title.setText(String.format("%s%s", titles[position], context.getString(R.string.pro_only)));

                } else {
                    viewHolder.title.setTextColor(Color.GRAY);
                    viewHolder.title.setText(String.format("%s%s", titles[position], context.getString(R.string.bloccato)));
                }

            } else if (position <= availableUntil) {

                return rowView;
            } else {
                viewHolder.title.setTextColor(Color.RED);
                viewHolder.title.setText(String.format("%s%s", titles[position], "SOLO_PRO"));
            }
        }else {
            return rowView;
        }

        return rowView;
    }

}
