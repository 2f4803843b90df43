/*
 * Runs the home screen: a full-screen activity that hosts a fragment showing a quote of the day
 * over a random background, a banner ad, launch buttons for the puzzle lists, and rows that link
 * to other apps' store listings. onCreate stores the activity in the static appContext and adds
 * HomeFragment; the fragment's onCreateView fills its static view fields, wires the links through
 * setStoreLinks, then defers loadQuote to the main thread. The static helpers read those static
 * fields, so they only work after both steps have run. The options menu offers a full progress
 * reset and an ad-consent form, and the banner follows the activity's pause, resume and destroy.
 */
package com.evdavio;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.appbrain.AppBrain;
import com.google.ads.consent.ConsentForm;
import com.google.ads.consent.ConsentFormListener;
import com.google.ads.consent.ConsentInformation;
import com.google.ads.consent.ConsentStatus;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import com.evdavio.storage.PuzzleStorage;
import com.evdavio.util.Quote;
import com.evdavio.util.QuotesLoader;

import java.net.MalformedURLException;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Random;

public class FirstPageActivity extends AdsManagerActivity {

    /*Get the view of this drawer and use its methods to show/hide, lock/unlock the drawer*/
    public DrawerLayout drawerLayout;
    /**
     * Banner view shared with the lifecycle methods below; it stays null until HomeFragment
     * inflates its layout, which is why each lifecycle method checks for null before using it.
     */
    private static AdView adView=null;
    /**
     * Static, so it outlives activity recreation and is only true for the first onCreate in each
     * process; that first pass resets the per-session counters and may schedule the rating prompt.
     */
    private static boolean firstLaunch = true;
    /**
     * Kept as a field because the form's loaded callback calls show on it, and that callback fires
     * after onOptionsItemSelected has already returned.
     */
    ConsentForm consentForm;
    /**
     * Set to the current activity at the start of onCreate and read by every static helper and
     * click handler, since they cannot reach an instance; QuotesLoader casts it to Activity, so it
     * must hold an activity and not the application context.
     */
    private static Context appContext;
    /**
     * Counts every call to loadQuote in this process (initial load and reloads alike) and drives
     * the interstitial cadence.
     */
    private static int quoteClickCount = 0;



    /**
     * Shows today's quote. It picks a new random quote when forced or when the stored day differs
     * from the current one; otherwise it shows the cached one. The stored quote has the form
     * text##author, so "Be kind##Anon" shows "Be kind" and "Anon". Requires HomeFragment's views
     * and appContext to be set.
     */
    public static void loadQuote(final Context context, String todayDateStored, final String dateText, boolean forceUpload){

        // The reload button passes true and the initial load passes false. A saved day that
        // matches today's text reuses the cached quote, so the quote changes at most once a day
        // unless it is reloaded.
        if(forceUpload || !todayDateStored.equals(dateText)){
            // The new day is saved before the asynchronous load finishes, so a second call on the
            // same day takes the cached branch even if this load is still running.
            IntPrefs.setTodayDate(context, dateText);
            // The asset path follows the fragment's language field: "it" reads the Italian folder
            // and any other value reads the default one.
            String quotesFile = HomeFragment.language.equals("it")? "quotes_it/quotes.json" : "quotes/quotes.json";
            new QuotesLoader(quotesFile, (Activity) context, new QuotesLoader.QuotesLoadListener() {
                @Override
                public void onQuotesLoaded(ArrayList<Quote> quotes, boolean invalidConfig) {
                    // A configuration flagged invalid by the loader shows a toast and leaves the
                    // displayed quote and background as they were.
                    if(invalidConfig)
                        Toast.makeText(context, R.string.invalid_configuration,Toast.LENGTH_LONG).show();
                    else{
                        Random random = new Random();
                        // Any quote of the loaded list can be picked: with 10 quotes the index is
                        // 0 to 9.
                        int index = random.nextInt(quotes.size());
                        // The full text##author string is kept whole so that it can be stored
                        // below and split again in the cached branch on later launches.
                        String selectedQuote =  quotes.get(index).getText(context);
                        String[] parts = selectedQuote.split("##");
                        // This branch reads parts[1] directly, so it relies on each loaded quote
                        // holding the ## separator; the cached branch below handles a quote
                        // without one.
                        HomeFragment.quoteText.setText(parts[0]);
                        HomeFragment.authorText.setText(parts[1]);
                        // Persisting the raw string is what the same-day branch reads back through
                        // getTodayQuote.
                        IntPrefs.setTodayQuote(appContext, selectedQuote);
                        setRandomBackground();
                    }
                }

            }).execute();
        }else{
            // Cached path: split the stored string again. A quote without "##" yields one part, so
            // the else branch shows the whole text and the unknown-author resource.
            String quote = IntPrefs.getTodayQuote(context);
            String[] parts = quote.split("##");
            if(parts.length>1){
                HomeFragment.quoteText.setText(parts[0]);
                HomeFragment.authorText.setText(parts[1]);
            }else{
                HomeFragment.quoteText.setText(parts[0]);
                HomeFragment.authorText.setText(R.string.unknownAuthor);
            }

            // The background is chosen at random on every call, so even a cached quote appears
            // over a fresh image.
            setRandomBackground();
        }

        // Counted after both branches, so a load that only shows the cached quote also counts.
        quoteClickCount++;

        // The interstitial fires on the 5th, 10th, 15th and later calls; the 1st to 4th calls show
        // none.
        if(quoteClickCount % 5 == 0){
            showInterstitial();
        }
    }

    /**
     * Resets the played-since-opened counter once per process; once firstLaunch is false, later
     * calls do nothing.
     */
    private void initOnce(){
        if(firstLaunch){
            firstLaunch = false;
            IntPrefs.setPlayedSinceOpened(this,0);
        }
    }

    /**
     * Chooses one of five background drawables, named with the given prefix plus a digit from 0 to
     * 4, and looks it up by name in this package's drawable resources. getIdentifier returns 0
     * when no such resource exists. Any exception, including a null appContext or image view, is
     * printed and the current image is kept.
     */
    static void setRandomBackground(){
        try{
            Random random = new Random();
            String backImageString = "sfondo_"+random.nextInt(5);
            int resId = appContext.getResources().getIdentifier( "com.evdavio:drawable/" + backImageString, null, null);
            HomeFragment.quoteImage.setImageResource(resId);

        }catch(Exception e){
            e.printStackTrace();

        }
    }

    /**
     * Home screen fragment. Its widgets are held in static fields so that the outer class's static
     * helpers (loadQuote, setRandomBackground, setStoreLinks) can reach them without an instance,
     * which means each new onCreateView replaces the references the helpers use. The language
     * field is fixed at "it" here and selects the quote file, the store package and the flag
     * image.
     */
    public static class HomeFragment extends Fragment {
        static TextView quoteText,authorText;
        static ImageView quoteImage,backgroundImage;
        static ImageButton reloadButton,crossFigureButton, storeImageButton;
        static String dateText;
        static String language = "it";
        Button helpButton, miniButton, playButton,downloadButton;
        static ImageView cambioImage,facilitateImage,wordfindImage,fillinImage, quotesImage
                ,fillinNumImage, codewordsImage, mazeEscImage, scrambleImage;
        static Button downloadCambioButton, downloadFacilitateButton,downloadWordfindButton,
                downloadFillInWordsButton,downloadQuotesButton,downloadFillInNumButton
                ,downloadCodewordsButton, downloadMazeButton,storeButton, downloadCrossFigButton
                ,downloadScrambleButton;
        static ImageButton wordfindButton;


        /**
         * Inflates the home layout, starts the banner ad, looks up every widget into the static
         * fields, wires the launch buttons, hides the promotion rows for installed apps, then
         * calls setStoreLinks and posts the first quote load. The lookups must come before
         * setStoreLinks, because it sets listeners on those fields.
         */
        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container,
                                 Bundle savedInstanceState) {
            View  rootView = inflater.inflate(R.layout.fragment_home, container, false);


            // Any failure while setting up the ad is printed and the rest of the screen is still
            // built.
            try{
                adView = rootView.findViewById(R.id.adView1);
                // Devices registered with addTestDevice receive test ads instead of live ones;
                // other devices get normal ad requests.
                AdRequest adRequest = new AdRequest.Builder()
                        .addTestDevice("FE31165CEDDA6B66B4003EFF09C7A9E3")
                        .addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB")
                        .build();

                // Every callback is empty, so a failed or closed ad changes nothing on screen.
                adView.setAdListener(new AdListener() {
                    @Override
                    public void onAdLoaded() {
                    }

                    @Override
                    public void onAdOpened() {
                    }

                    @Override
                    public void onAdFailedToLoad(int i) {
                    }

                    @Override
                    public void onAdLeftApplication() {
                    }

                    @Override
                    public void onAdClosed() {
                    }
                });
                adView.loadAd(adRequest);
            }catch (Exception err){
                err.printStackTrace();
            }

            TextView todayDate = rootView.findViewById(R.id.todayDate);
            quoteText = rootView.findViewById(R.id.aforisma);
            authorText = rootView.findViewById(R.id.autoreAforisma);
            reloadButton = rootView.findViewById(R.id.btnReloadQuote);
            RelativeLayout relQuote = rootView.findViewById(R.id.relativeQuote);
            quoteImage = rootView.findViewById(R.id.image);
            backgroundImage = rootView.findViewById(R.id.imageView1);
            cambioImage = rootView.findViewById(R.id.cambioBtn);
            wordfindButton = rootView.findViewById(R.id.wordfindBtn);
            fillinImage = rootView.findViewById(R.id.fillinBtn);
            quotesImage = rootView.findViewById(R.id.quotesBtn);
            fillinNumImage = rootView.findViewById(R.id.fillinNumBtn);
            codewordsImage = rootView.findViewById(R.id.codewordsBtn);
            mazeEscImage = rootView.findViewById(R.id.mazeEscBtn);
            scrambleImage = rootView.findViewById(R.id.scrambleBtn);
            crossFigureButton = rootView.findViewById(R.id.crossFigureBtn);
            facilitateImage = rootView.findViewById(R.id.facilitateBtn);
            storeImageButton = rootView.findViewById(R.id.storeImgBtn);
            downloadCambioButton = rootView.findViewById(R.id.downloadCambio);
            downloadCambioButton = rootView.findViewById(R.id.downloadCambio);
            downloadQuotesButton = rootView.findViewById(R.id.downloadQuotes);

            downloadMazeButton = rootView.findViewById(R.id.downloadMaze);
            downloadCrossFigButton = rootView.findViewById(R.id.downloadCrossFig);
            downloadFillInNumButton = rootView.findViewById(R.id.downloadFillInNum);
            downloadFillInWordsButton = rootView.findViewById(R.id.downloadFillInWords);
            downloadWordfindButton = rootView.findViewById(R.id.downloadWordfind);
            downloadScrambleButton = rootView.findViewById(R.id.downloadScramble);
            downloadCodewordsButton = rootView.findViewById(R.id.downloadCodewords);
            downloadFacilitateButton = rootView.findViewById(R.id.downloadFacilitate);
            storeButton = rootView.findViewById(R.id.storeBtn);

            Date currentDate = new Date();
            // SimpleDateFormat without a locale uses the device default, so the month abbreviation
            // follows the device language. A locale change on the same day gives a string that no
            // longer matches the stored one and causes a fresh quote.
            HomeFragment.dateText =  new SimpleDateFormat("dd-MMM-yyyy").format(currentDate);

            Calendar cal = Calendar.getInstance();
            cal.setTime(currentDate);
            cal.get(Calendar.WEEK_OF_YEAR);

            // Read once here and captured as final for the anonymous task below; the comparison in
            // loadQuote uses this value, not a fresh read.
            final String todayDateStored = IntPrefs.getTodayDate(this.getActivity());

            playButton = rootView.findViewById(R.id.playBtn);
            playButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Explicit component intent: the package comes from a string resource and the
                    // class name is fixed, so renaming the list activity requires changing this
                    // string.
                    Intent intentLevels = new Intent(Intent.ACTION_MAIN);

                    intentLevels.setComponent(new ComponentName(getString(R.string.packageName),
                            "com.evdavio.ListPuzzleActivity"));

                    startActivity(intentLevels);
                }
            });

             /*mini cruciverba*/
            miniButton = rootView.findViewById(R.id.miniBtn);
            miniButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intentLevels = new Intent(Intent.ACTION_MAIN);
                    intentLevels.setComponent(new ComponentName(getString(R.string.packageName),
                            "com.evdavio.ListPuzzleActivityMini"));
                    startActivity(intentLevels);
                }
            });

            // The mini list is hidden when the language is "en"; with the default "it" it stays
            // visible.
            if(HomeFragment.language.equals("en")) {
                miniButton.setVisibility(View.GONE);
            }

            downloadButton = rootView.findViewById(R.id.downloadBtn);
            downloadButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String app_package;
                    // Chooses the store package to open from the language: "en" opens one listing
                    // and any other value opens the other.
                    if(HomeFragment.language.equals("en")) {
                        app_package = "com.crosswordspro";
                    } else {
                        app_package = "com.cruciapp";
                    }
                    try {
                        // Tries the store app's market scheme first; when no activity can handle
                        // it, ActivityNotFoundException is thrown and the same listing opens as a
                        // web URL. The links in setStoreLinks use the same pattern.
                        FirstPageActivity.appContext.startActivity(new Intent(Intent.ACTION_VIEW
                                , Uri.parse("market://details?id="+app_package)));
                    } catch (android.content.ActivityNotFoundException anfe) {
                        FirstPageActivity.appContext.startActivity(new Intent(Intent.ACTION_VIEW
                                , Uri.parse("https://play.google.com/store/apps/details?id="+app_package)));
                    }
                }
            });

            helpButton = rootView.findViewById(R.id.helpBtn);
            helpButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    Intent help = new Intent(Intent.ACTION_MAIN);
                    help.setComponent(new ComponentName(getString(R.string.packageName),
                            "com.evdavio.HelpActivity"));
                    startActivity(help);

                }
            });
            // Hidden right after its listener is set, so help is not reachable from this screen
            // although the handler stays wired.
            helpButton.setVisibility(View.GONE);

            //hide the promotion of apps that are already installed
            if(Utils.isPackageInstalled(FirstPageActivity.appContext,"com.cambiofree")){
                LinearLayout linearLayout = rootView.findViewById(R.id.cambiLinear);
                linearLayout.setVisibility(View.GONE);
            }

            // Two different packages share this row, so either one being installed hides it.
            if(Utils.isPackageInstalled(FirstPageActivity.appContext,"com.codewordsapp1")){
                LinearLayout linearLayout = rootView.findViewById(R.id.codewordsLayout);
                linearLayout.setVisibility(View.GONE);
            }
            if(Utils.isPackageInstalled(FirstPageActivity.appContext,"com.codewordsappenfree")){
                LinearLayout linearLayout = rootView.findViewById(R.id.codewordsLayout);
                linearLayout.setVisibility(View.GONE);
            }
            if(Utils.isPackageInstalled(FirstPageActivity.appContext,"com.scramblemaster")){
                LinearLayout linearLayout = rootView.findViewById(R.id.scrambleLayout);
                linearLayout.setVisibility(View.GONE);
            }
            if(Utils.isPackageInstalled(FirstPageActivity.appContext,"com.fillinappenfree")){
                LinearLayout linearLayout = rootView.findViewById(R.id.crucintarsiLayout);
                linearLayout.setVisibility(View.GONE);
            }
            if(Utils.isPackageInstalled(FirstPageActivity.appContext,"com.fillinnumappfree")){
                LinearLayout linearLayout = rootView.findViewById(R.id.fillinnumlayout);
                linearLayout.setVisibility(View.GONE);
            }
            if(Utils.isPackageInstalled(FirstPageActivity.appContext,"com.wordfindfree")){
                LinearLayout linearLayout = rootView.findViewById(R.id.wordfindlayout);
                linearLayout.setVisibility(View.GONE);
            }
            if(Utils.isPackageInstalled(FirstPageActivity.appContext,"puzzles.alba.mazeescapepuzzle")){
                LinearLayout linearLayout = rootView.findViewById(R.id.mazeLayout);
                linearLayout.setVisibility(View.GONE);
            }
            if(Utils.isPackageInstalled(FirstPageActivity.appContext,"com.evdavio")){
                LinearLayout linearLayout = rootView.findViewById(R.id.facilitateLinear);
                linearLayout.setVisibility(View.GONE);
            }
            if(Utils.isPackageInstalled(FirstPageActivity.appContext,"com.cruciappnum")){
                LinearLayout linearLayout = rootView.findViewById(R.id.crucinumLayout);
                linearLayout.setVisibility(View.GONE);
            }
            if(Utils.isPackageInstalled(FirstPageActivity.appContext,"com.alba.free_quotes")){
                LinearLayout linearLayout = rootView.findViewById(R.id.quotesLayout);
                linearLayout.setVisibility(View.GONE);
            }


            // Must run after all the findViewById calls above, since it sets listeners on the
            // static fields they filled.
            setStoreLinks();

            // The background step does nothing; the task only serves to run onPostExecute later on
            // the main thread. The main thread is busy until onCreateView returns, so the quote
            // loads after the view has been created, with exceptions printed rather than crashing
            // the fragment.
            new AsyncTask<String, String, String>() {

                @Override
                protected void onPreExecute() {
                }

                @Override
                protected String doInBackground(String... f_url) {
                    return null;
                }

                /**
                 * After completing background task, load the quote of the day
                 */
                @Override
                protected void onPostExecute(String file_url) {
                    try{
                        // Passes the stored date captured above and today's text with force false,
                        // so a same-day start shows the cached quote.
                        loadQuote(FirstPageActivity.appContext, todayDateStored, HomeFragment.dateText, false);

                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }
            }.execute();

            // The returned root holds every widget already stored in the static fields.
            return rootView;
        }

        @Override
        public void u0() {
            super.u0();
        }
    }

    /*set the store links*/
    private static void setStoreLinks(){
        //link for the store
        HomeFragment.storeImageButton.setOnClickListener(new View.OnClickListener() {
            // The developer-page handlers for storeImageButton and storeButton open the same web
            // page from both the try and the catch, so the market-scheme fallback used for the
            // other links does not apply here.
            @Override
            public void onClick(View v) {
                try {
                    appContext.startActivity(new Intent(Intent.ACTION_VIEW
                            , Uri.parse("https://play.google.com/store/apps/dev?id=YOUR_DEVELOPER_ID")));

                }catch (ActivityNotFoundException anfe) {
                    appContext.startActivity(new Intent(Intent.ACTION_VIEW
                            , Uri.parse("https://play.google.com/store/apps/dev?id=YOUR_DEVELOPER_ID")));

                }
            }
        });

        //link for the store
        HomeFragment.storeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    appContext.startActivity(new Intent(Intent.ACTION_VIEW
                            , Uri.parse("https://play.google.com/store/apps/dev?id=YOUR_DEVELOPER_ID")));

                }catch (ActivityNotFoundException anfe) {
                    appContext.startActivity(new Intent(Intent.ACTION_VIEW
                            , Uri.parse("https://play.google.com/store/apps/dev?id=YOUR_DEVELOPER_ID")));

                }
            }
        });

        //cambio links
        HomeFragment.cambioImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    appContext.startActivity(new Intent(Intent.ACTION_VIEW
                            , Uri.parse("market://details?id=com.cambiofree")));

                }catch (ActivityNotFoundException anfe) {
                    appContext.startActivity(new Intent(Intent.ACTION_VIEW
                            , Uri.parse("https://play.google.com/store/apps/details?id=com.cambiofree")));

                }
            }
        });

        // Each promoted app has two entry points, its image and its download button, and both open
        // the same store listing with the market scheme first and the web URL as fallback.
        HomeFragment.downloadCambioButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    appContext.startActivity(new Intent(Intent.ACTION_VIEW
                            , Uri.parse("market://details?id=com.cambiofree")));

                }catch (ActivityNotFoundException anfe) {
                    appContext.startActivity(new Intent(Intent.ACTION_VIEW
                            , Uri.parse("https://play.google.com/store/apps/details?id=com.cambiofree")));

                }
            }
        });

        //links for facilitate
        HomeFragment.facilitateImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    appContext.startActivity(new Intent(Intent.ACTION_VIEW
                            , Uri.parse("market://details?id=com.evdavio")));

                }catch (ActivityNotFoundException anfe) {
                    appContext.startActivity(new Intent(Intent.ACTION_VIEW
                            , Uri.parse("https://play.google.com/store/apps/details?id=com.evdavio")));

                }
            }
        });

        // The facilitate image and button share one listing; the row holding them is hidden when
        // that package is installed.
        HomeFragment.downloadFacilitateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    appContext.startActivity(new Intent(Intent.ACTION_VIEW
                            , Uri.parse("market://details?id=com.evdavio")));

                }catch (ActivityNotFoundException anfe) {
                    appContext.startActivity(new Intent(Intent.ACTION_VIEW
                            , Uri.parse("https://play.google.com/store/apps/details?id=com.evdavio")));

                }
            }
        });

        //links for wordfind
        HomeFragment.wordfindButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    appContext.startActivity(new Intent(Intent.ACTION_VIEW
                            , Uri.parse("market://details?id=com.wordfindfree")));

                }catch (ActivityNotFoundException anfe) {
                    appContext.startActivity(new Intent(Intent.ACTION_VIEW
                            , Uri.parse("https://play.google.com/store/apps/details?id=com.wordfindfree")));

                }
            }
        });

        // The wordfind button above and this download button both open one listing.
        HomeFragment.downloadWordfindButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    appContext.startActivity(new Intent(Intent.ACTION_VIEW
                            , Uri.parse("market://details?id=com.wordfindfree")));

                }catch (ActivityNotFoundException anfe) {
                    appContext.startActivity(new Intent(Intent.ACTION_VIEW
                            , Uri.parse("https://play.google.com/store/apps/details?id=com.wordfindfree")));

                }
            }
        });

        //links for fillin
        HomeFragment.fillinImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    appContext.startActivity(new Intent(Intent.ACTION_VIEW
                            , Uri.parse("market://details?id=com.fillinappenfree")));

                }catch (ActivityNotFoundException anfe) {
                    appContext.startActivity(new Intent(Intent.ACTION_VIEW
                            , Uri.parse("https://play.google.com/store/apps/details?id=com.fillinappenfree")));

                }
            }
        });

        // This handler and the fillin image handler lead to the same listing.
        HomeFragment.downloadFillInWordsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    appContext.startActivity(new Intent(Intent.ACTION_VIEW
                            , Uri.parse("market://details?id=com.fillinappenfree")));

                }catch (ActivityNotFoundException anfe) {
                    appContext.startActivity(new Intent(Intent.ACTION_VIEW
                            , Uri.parse("https://play.google.com/store/apps/details?id=com.fillinappenfree")));

                }
            }
        });

        //links for quotes
        HomeFragment.quotesImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    appContext.startActivity(new Intent(Intent.ACTION_VIEW
                            , Uri.parse("market://details?id=com.alba.free_quotes")));

                }catch (ActivityNotFoundException anfe) {
                    appContext.startActivity(new Intent(Intent.ACTION_VIEW
                            , Uri.parse("https://play.google.com/store/apps/details?id=com.alba.free_quotes")));

                }
            }
        });

        // Download button for the quotes app; it matches the quotesImage handler above.
        HomeFragment.downloadQuotesButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    appContext.startActivity(new Intent(Intent.ACTION_VIEW
                            , Uri.parse("market://details?id=com.alba.free_quotes")));

                }catch (ActivityNotFoundException anfe) {
                    appContext.startActivity(new Intent(Intent.ACTION_VIEW
                            , Uri.parse("https://play.google.com/store/apps/details?id=com.alba.free_quotes")));

                }
            }
        });

        //links for fill in numbers
        HomeFragment.fillinNumImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    appContext.startActivity(new Intent(Intent.ACTION_VIEW
                            , Uri.parse("market://details?id=com.fillinnumappfree")));

                }catch (ActivityNotFoundException anfe) {
                    appContext.startActivity(new Intent(Intent.ACTION_VIEW
                            , Uri.parse("https://play.google.com/store/apps/details?id=com.fillinnumappfree")));

                }
            }
        });

        // Download button for fill-in numbers; it opens the same listing as the fillinNumImage
        // handler.
        HomeFragment.downloadFillInNumButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    appContext.startActivity(new Intent(Intent.ACTION_VIEW
                            , Uri.parse("market://details?id=com.fillinnumappfree")));

                }catch (ActivityNotFoundException anfe) {
                    appContext.startActivity(new Intent(Intent.ACTION_VIEW
                            , Uri.parse("https://play.google.com/store/apps/details?id=com.fillinnumappfree")));

                }
            }
        });

        //links for codewords
        HomeFragment.codewordsImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    appContext.startActivity(new Intent(Intent.ACTION_VIEW
                            , Uri.parse("market://details?id=com.codewordsapp1")));

                }catch (ActivityNotFoundException anfe) {
                    appContext.startActivity(new Intent(Intent.ACTION_VIEW
                            , Uri.parse("https://play.google.com/store/apps/details?id=com.codewordsapp1")));

                }
            }
        });

        // Only the first of the two packages checked for the codewords row is linked here.
        HomeFragment.downloadCodewordsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    appContext.startActivity(new Intent(Intent.ACTION_VIEW
                            , Uri.parse("market://details?id=com.codewordsapp1")));

                }catch (ActivityNotFoundException anfe) {
                    appContext.startActivity(new Intent(Intent.ACTION_VIEW
                            , Uri.parse("https://play.google.com/store/apps/details?id=com.codewordsapp1")));

                }
            }
        });

        //links for the maze
        HomeFragment.mazeEscImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    appContext.startActivity(new Intent(Intent.ACTION_VIEW
                            , Uri.parse("market://details?id=puzzles.alba.mazeescapepuzzle")));

                }catch (ActivityNotFoundException anfe) {
                    appContext.startActivity(new Intent(Intent.ACTION_VIEW
                            , Uri.parse("https://play.google.com/store/apps/details?id=puzzles.alba.mazeescapepuzzle")));

                }
            }
        });

        // Download button for the maze listing, the same as the mazeEscImage handler.
        HomeFragment.downloadMazeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    appContext.startActivity(new Intent(Intent.ACTION_VIEW
                            , Uri.parse("market://details?id=puzzles.alba.mazeescapepuzzle")));

                }catch (ActivityNotFoundException anfe) {
                    appContext.startActivity(new Intent(Intent.ACTION_VIEW
                            , Uri.parse("https://play.google.com/store/apps/details?id=puzzles.alba.mazeescapepuzzle")));

                }
            }
        });

         //links for the scramble
        HomeFragment.scrambleImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    appContext.startActivity(new Intent(Intent.ACTION_VIEW
                            , Uri.parse("market://details?id=com.scramblemaster")));

                }catch (ActivityNotFoundException anfe) {
                    appContext.startActivity(new Intent(Intent.ACTION_VIEW
                            , Uri.parse("https://play.google.com/store/apps/details?id=com.scramblemaster")));

                }
            }
        });

        // Download button for the scramble listing, the same as the scrambleImage handler.
        HomeFragment.downloadScrambleButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    appContext.startActivity(new Intent(Intent.ACTION_VIEW
                            , Uri.parse("market://details?id=com.scramblemaster")));

                }catch (ActivityNotFoundException anfe) {
                    appContext.startActivity(new Intent(Intent.ACTION_VIEW
                            , Uri.parse("https://play.google.com/store/apps/details?id=com.scramblemaster")));

                }
            }
        });

         //links for the cross figure
        HomeFragment.crossFigureButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    appContext.startActivity(new Intent(Intent.ACTION_VIEW
                            , Uri.parse("market://details?id=com.cruciappnum")));

                }catch (ActivityNotFoundException anfe) {
                    appContext.startActivity(new Intent(Intent.ACTION_VIEW
                            , Uri.parse("https://play.google.com/store/apps/details?id=com.cruciappnum")));

                }
            }
        });

        // The cross-figure image and button open the package whose install check hides the
        // crucinum row.
        HomeFragment.downloadCrossFigButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    appContext.startActivity(new Intent(Intent.ACTION_VIEW
                            , Uri.parse("market://details?id=com.cruciappnum")));

                }catch (ActivityNotFoundException anfe) {
                    appContext.startActivity(new Intent(Intent.ACTION_VIEW
                            , Uri.parse("https://play.google.com/store/apps/details?id=com.cruciappnum")));

                }
            }
        });


        // Passing today's text as both dates together with force true makes loadQuote pick a new
        // random quote even on the same day; each reload also advances the interstitial counter.
        HomeFragment.reloadButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                loadQuote(FirstPageActivity.appContext, HomeFragment.dateText,HomeFragment.dateText,true);


            }
        });

        // For "it" the name becomes "it_flag" and is set on the large background image; for any
        // other language this image keeps its layout default.
        if(HomeFragment.language.equals("it")){
            String backImageString = HomeFragment.language +"_flag";
            int resId = appContext.getResources().getIdentifier( "com.evdavio:drawable/" + backImageString, null, null);
            HomeFragment.backgroundImage.setImageResource(resId);
        }

    }

    /**
     * Back does not return to an earlier screen. It shows an ad, moves the user to the home screen
     * with a new-task intent, then ends the process, so static state such as firstLaunch and
     * quoteClickCount starts over on the next launch.
     */
    @Override
    public void onBackPressed() {

        showAd(FirstPageActivity.appContext);

        Intent startMain = new Intent(Intent.ACTION_MAIN);
        startMain.addCategory(Intent.CATEGORY_HOME);
        startMain.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(startMain);
        // Killing the process ends everything, so System.exit below only runs if the kill has not
        // yet taken effect.
        android.os.Process.killProcess(android.os.Process.myPid());
        System.exit(1);
    }

    /**
     * Only calls super; any handling depends on which configuration changes the manifest declares
     * for this activity.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    /**
     * Sets up the window, the static context, the toolbar and the floating buttons, then adds
     * HomeFragment only on a fresh start. The per-process first-run work runs when firstLaunch is
     * still true.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Clearing the force-not-fullscreen flag before adding the fullscreen flag makes the
        // status bar hide.
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);

        // Assigned before anything else so that the fragment, the listeners and the static helpers
        // all find a non-null context.
        FirstPageActivity.appContext = this;

        // The flag comes from a boolean resource, so resource qualifiers (for example screen size)
        // decide whether the orientation is locked to portrait.
        if(getResources().getBoolean(R.bool.portrait_only)){
            this.setRequestedOrientation (ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }


        super.setContentView(R.layout.activity_first_page_new);

        //init appbrain
        AppBrain.init(this);

        FloatingActionButton fabFeedback = findViewById(R.id.fab);
        fabFeedback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The feedback dialog is built from appContext, which here is this activity.
                Utils.showFeedbackDialog(FirstPageActivity.appContext, getString(R.string.feedback), "", "").show();
            }
        });

        FloatingActionButton fabExit = findViewById(R.id.fabExit);
        fabExit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same exit sequence as onBackPressed, but without the ad.
                Intent startMain = new Intent(Intent.ACTION_MAIN);
                startMain.addCategory(Intent.CATEGORY_HOME);
                startMain.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(startMain);
                android.os.Process.killProcess(android.os.Process.myPid());
                System.exit(1);

            }
        });

        FloatingActionButton fabVote = findViewById(R.id.vote);
        fabVote.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Built fresh on each tap and shown at once; here the store opens after a high
                // rating, unlike the launch-time rater below, and trackLaunch gets -1 instead of
                // 5.
                final AppRater appRater = new AppRater(FirstPageActivity.appContext,"contact@mail.example");
                appRater.setMessage(getResources().getString(R.string.rate_msg1));
                appRater.setTitle(getResources().getString(R.string.app_name));
                appRater.setOpenStoreOnHighRating(true);
                appRater.trackLaunch(-1);
                appRater.getDialog().show();
            }
        });

         /*Set up the drawer*/
        drawerLayout = findViewById(R.id.drawer);
        // Locked closed so a swipe cannot open the drawer; only code can change that.
        drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);

        // The title joins the app name and version resources, for example "Name (v.2.1)".
        setTitle(getResources().getString(R.string.app_name)+
                " (v."+ getResources().getString(R.string.app_version)+")");
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        // A failure to load the overflow drawable is printed and the default icon stays.
        try{
            toolbar.setOverflowIcon(ContextCompat.getDrawable(getApplicationContext(), R.drawable.ic_action_overflow));
        }catch (Exception e){
            e.printStackTrace();
        }

        // On recreation the fragment manager restores HomeFragment by itself; replacing it again
        // would create a second instance.
        if (savedInstanceState == null) {
            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            ft.replace(R.id.container, new HomeFragment());
            ft.commit();
        }

        // Only the first onCreate in a process reaches this block, because the flag is static and
        // cleared at the end.
        if(firstLaunch){
            // dialog for app rating
            if(!IntPrefs.isAppRated(this)){
                // Only created when the app has not been rated; the Reset menu item clears that
                // rated flag so the prompt can return.
                AppRater app_launch = new AppRater(this,"contact@mail.example");
                app_launch.setMessage(getResources().getString(R.string.rate_msg1));
                app_launch.setTitle(getResources().getString(R.string.app_name));
                app_launch.setOpenStoreOnHighRating(false);
                app_launch.trackLaunch(5);
            }

            IntPrefs.setPlayedSinceOpened(FirstPageActivity.this,0);
            IntPrefs.setVideoWatched(this,false);
            initOnce();
            firstLaunch = false;
        }

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.first_page, menu);
        // Returning super's result lets the framework decide whether the menu is shown.
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void onDestroy() {
        // The banner belongs to the fragment's layout but its lifecycle is driven from here; when
        // the fragment never created its view the field is null and this is skipped.
        if (adView != null) {
            adView.destroy();
        }
        super.onDestroy();
    }

    /**
     * Handles the two menu items in this activity and returns false after either; any other item
     * goes to super.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here.
        int id = item.getItemId();

        if (id == R.id.RESET) {
            // Not cancelable, so the user must answer yes or no. Yes deletes the puzzle files,
            // rebuilds the database for the current version and resets ratings, sizes, records,
            // completion counts and the session counters to their defaults.
            new AlertDialog.Builder(FirstPageActivity.appContext)
                    .setMessage(getResources().getString(R.string.reset_question)+ "\n"+ getResources().getString(R.string.reset_body))
                    .setCancelable(false)
                    .setPositiveButton(getResources().getString(R.string.yes), new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            // The storage is opened on config.txt with true as the third argument,
                            // then cleared before the rebuild so the rebuild starts from empty
                            // files.
                            PuzzleStorage puzzleStorage = new PuzzleStorage(FirstPageActivity.appContext, "config.txt", true);
                            puzzleStorage.clearFiles();
                            puzzleStorage.rebuildDatabase(getResources().getString(R.string.app_version), true);
                            IntPrefs.setAppRated(FirstPageActivity.appContext,false);
                            IntPrefs.setCruciSize(FirstPageActivity.appContext,"2");
                            IntPrefs.setClueSize(FirstPageActivity.appContext,18);
                            IntPrefs.setCrociRecord(FirstPageActivity.appContext,0);
                            // A completion counter is reset for each of the listed grid sizes; a
                            // new grid size would need its own line here.
                            IntPrefs.setCrociCompleted(FirstPageActivity.appContext, "6x6",0);
                            IntPrefs.setCrociCompleted(FirstPageActivity.appContext, "9x9",0);
                            IntPrefs.setCrociCompleted(FirstPageActivity.appContext, "13x13",0);
                            IntPrefs.setCrociCompleted(FirstPageActivity.appContext, "11x11",0);
                            IntPrefs.setCrociCompleted(FirstPageActivity.appContext, "8x8",0);
                            IntPrefs.setNextMode(FirstPageActivity.appContext,true);
                            IntPrefs.setCruciSize(FirstPageActivity.appContext,"0");
                            // Set directly on the static field instead of through preferences, so
                            // it only changes the count held in this process.
                            IntPrefs.launchCount = 0L;
                            IntPrefs.setPlayedSinceOpened(FirstPageActivity.appContext, 0);
                            IntPrefs.setVideoWatchedCount(FirstPageActivity.appContext, 0);
                        }
                    })
                    .setNegativeButton(getResources().getString(R.string.no), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            //do nothing
                        }
                    }).show();

        }else if(id==R.id.CONSENT){
            // Stays null if the URL constructor throws, and the builder then receives null.
            java.net.URL privacyUrl = null;
            try {
                privacyUrl = new java.net.URL("http://privacy.example/policy");
            } catch (MalformedURLException e) {
                e.printStackTrace();
            }
            ConsentForm.Builder builder = new ConsentForm.Builder(FirstPageActivity.appContext, privacyUrl);

            // Records the status the user chose in ConsentInformation; an unknown status changes
            // nothing. If the form asks to open the store, the listing opens with the usual
            // market-then-web fallback.
            builder.withListener(new ConsentFormListener() {
                @Override
                public void onConsentFormClosed(ConsentStatus consentStatus, Boolean openStore) {
                    // consent status is changed.
                    if(consentStatus == ConsentStatus.PERSONALIZED){
                        // Show personalized ads.
                        ConsentInformation.getInstance(FirstPageActivity.appContext)
                                .setConsentStatus(ConsentStatus.PERSONALIZED);
                    }else if(consentStatus == ConsentStatus.NON_PERSONALIZED){
                        // Show non-personalized ads.
                        ConsentInformation.getInstance(FirstPageActivity.appContext)
                                .setConsentStatus(ConsentStatus.NON_PERSONALIZED);

                    }
                    if(openStore){
                        try {
                            FirstPageActivity.appContext.startActivity(new Intent(Intent.ACTION_VIEW
                                    , Uri.parse("market://details?id="+"com.cruciapp")));

                        }catch (ActivityNotFoundException anfe) {
                            FirstPageActivity.appContext.startActivity(new Intent(Intent.ACTION_VIEW
                                    , Uri.parse("https://play.google.com/store/apps/details?id="+"com.cruciapp")));

                        }
                    }
                }

                @Override
                public void onConsentFormError(String errorDescription) {
                    //On error occurred

                }

                @Override
                public void onConsentFormLoaded() {
                    consentForm.show();
                }

                @Override
                public void onConsentFormOpened() {
                }
            });

            // The form offers all three choices: personalized ads, non-personalized ads and
            // ad-free.
            builder.withPersonalizedAdsOption();
            builder.withNonPersonalizedAdsOption();
            builder.withAdFreeOption();
            this.consentForm = builder.build();
            // load starts loading the form, and onConsentFormLoaded calls show again when it is
            // ready.
            this.consentForm.load();
            this.consentForm.show();
        }else{
            return super.onOptionsItemSelected(item);
        }

        // Reached only after the RESET or CONSENT branch; other items returned super's result
        // above.
        return false;
    }

    @Override
    public void onPause() {
        // Pauses the banner before the activity pauses; onResume resumes it in the reverse order,
        // before super.
        if (adView != null) {
            adView.pause();
        }
        super.onPause();
    }

    @Override
    public void onResume() {
        // Resumes the banner paused in onPause; it is skipped while the fragment has not yet
        // created the banner.
        if (adView != null) {
            adView.resume();
        }
        super.onResume();
    }

}
