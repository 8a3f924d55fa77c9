/*
 * Shows a pager of pack pages whose cap image slides open and shut, and starts CigaretteView with
 * a pack index when the open pack is tapped below the cap's top fifth. onCreate sets up the
 * StartApp SDK, sends all fifty smoke frame URLs through one shared ImageLoader, fills the pager
 * from getFragments and loads a banner ad. Each pack fragment keeps two flags: one records whether
 * the cap rests closed, the other blocks a new opening slide until the running animation's end
 * callback sets it back. The back key opens a confirm dialog that cannot be cancelled, and the
 * activity finishes only on Yes.
 */
package quaronia.smokingapp;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Fragment;
import android.app.FragmentManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v13.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;

import quaronia.smokingapp.lazyloading.ImageLoader;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.startapp.android.publish.adsCommon.StartAppAd;
import com.startapp.android.publish.adsCommon.StartAppSDK;

import java.util.ArrayList;
import java.util.List;

public class CigarettePack extends AppCompatActivity {
    /**
     * Created in onCreate and used by the exit dialog's Yes button, so the back dialog depends on
     * onCreate having run.
     */
    StartAppAd startAppAd;
    /**
     * One loader for the whole activity: the preload loop and the inner fragments One to Five all
     * reach it through the enclosing instance.
     */
    ImageLoader loader;
    /**
     * Set in onCreate from the getFragments list and then handed to mViewPager.
     */
    SectionsPagerAdapter mSectionsPagerAdapter;
    /**
     * Prefix for pack images; the fragments that load images append a base, cap or inner file name
     * to it.
     */
    String cigaretteUrl = "http://media.example/wallpaper_app/wallpapers/Smoking/";
    /**
     * Already ends in frame_0, so each array entry below appends only two digits plus the
     * extension, giving frame_000.jpg up to frame_049.jpg.
     */
    String baseUrl = "http://media.example/wallpaper_app/wallpapers/Smoking/frame_0";
    /**
     * Fifty frame URLs built when the activity object is constructed. Java runs field initialisers
     * in textual order, so baseUrl must stay declared above this array; if it were moved below, it
     * would still be null here and every entry would begin with the text null.
     */
    String[] smoke = {
            baseUrl + "00.jpg",
            baseUrl + "01.jpg",
            baseUrl + "02.jpg",
            baseUrl + "03.jpg",
            baseUrl + "04.jpg",
            baseUrl + "05.jpg",
            baseUrl + "06.jpg",
            baseUrl + "07.jpg",
            baseUrl + "08.jpg",
            baseUrl + "09.jpg",
            baseUrl + "10.jpg",
            baseUrl + "11.jpg",
            baseUrl + "12.jpg",
            baseUrl + "13.jpg",
            baseUrl + "14.jpg",
            baseUrl + "15.jpg",
            baseUrl + "16.jpg",
            baseUrl + "17.jpg",
            baseUrl + "18.jpg",
            baseUrl + "19.jpg",
            baseUrl + "20.jpg",
            baseUrl + "21.jpg",
            baseUrl + "22.jpg",
            baseUrl + "23.jpg",
            baseUrl + "24.jpg",
            baseUrl + "25.jpg",
            baseUrl + "26.jpg",
            baseUrl + "27.jpg",
            baseUrl + "28.jpg",
            baseUrl + "29.jpg",
            baseUrl + "30.jpg",
            baseUrl + "31.jpg",
            baseUrl + "32.jpg",
            baseUrl + "33.jpg",
            baseUrl + "34.jpg",
            baseUrl + "35.jpg",
            baseUrl + "36.jpg",
            baseUrl + "37.jpg",
            baseUrl + "38.jpg",
            baseUrl + "39.jpg",
            baseUrl + "40.jpg",
            baseUrl + "41.jpg",
            baseUrl + "42.jpg",
            baseUrl + "43.jpg",
            baseUrl + "44.jpg",
            baseUrl + "45.jpg",
            baseUrl + "46.jpg",
            baseUrl + "47.jpg",
            baseUrl + "48.jpg",
            baseUrl + "49.jpg",

    };

    ViewPager mViewPager;
    /**
     * Found in the content layout during onCreate; onDestroy calls destroy on it without a null
     * check, so that assignment must stay in onCreate.
     */
    private AdView adView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs first so the SDK is set up before the StartAppAd instance is constructed further
        // down.
        StartAppSDK.init(this, "YOUR_DEVELOPER_ID", "YOUR_APP_ID", true);
        // Must come before every findViewById below, because those lookups search this inflated
        // layout.
        setContentView(R.layout.content_ciggarate_pack);
        startAppAd = new StartAppAd(this);
        loader = new ImageLoader(this);
        // Every preload request in the loop goes to this one view, so the loop asks the loader for
        // all fifty URLs up front rather than showing them.
        ImageView imageViewDummy = findViewById(R.id.imageViewDummy);
        // Preload all smoke frames through the image loader
        for (int i = 0; i < smoke.length; i++) {
            loader.DisplayImage(smoke[i], imageViewDummy);
        }
        // The adapter gets the list object itself; with FragmentSix as its single entry, getCount
        // returns 1 and only position 0 is requested.
        List<Fragment> fragments = getFragments();
        mSectionsPagerAdapter = new SectionsPagerAdapter(getFragmentManager(), fragments);
        mViewPager = findViewById(R.id.pager);
        mViewPager.setAdapter(mSectionsPagerAdapter);
        adView = findViewById(R.id.adView);
        // A default request with no extra options set.
        AdRequest adRequest = new AdRequest.Builder().build();

        // Initiate a generic request to load it with an ad
        adView.loadAd(adRequest);
    }

    /**
     * Builds the pages in display order, so pager position i is fList.get(i). FragmentSix is the
     * only static fragment class here and reaches the activity through getActivity, so it can be
     * constructed without an enclosing CigarettePack instance.
     */
    private List<Fragment> getFragments() {
        List<Fragment> fList = new ArrayList<Fragment>();
        fList.add(new FragmentSix());

        return fList;
    }

    @Override
    protected void onDestroy() {
        this.finish();
        // The banner is released before super.onDestroy, which relies on onCreate having assigned
        // adView.
        adView.destroy();
        super.onDestroy();

    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed is never called, so back alone never closes the activity; only the
        // Yes button's finish does.
        AlertDialog.Builder alert = new AlertDialog.Builder(this);
        alert.setTitle("Exit Application");
        alert.setMessage("Do you want to close application ?");
        alert.setIcon(R.mipmap.ic_launcher);
        alert.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                // Hands the back action to the StartApp ad object before the dialog is dismissed
                // and the activity finishes.
                startAppAd.onBackPressed();
                dialog.dismiss();
                finish();
            }
        });
        alert.setNegativeButton("No", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.dismiss();
            }
        });
        // With cancel disabled, neither back nor a tap outside dismisses the dialog; the user has
        // to choose Yes or No.
        alert.setCancelable(false);
        alert.show();
    }

    /**
     * Pager adapter over a list supplied by the caller. It keeps the reference rather than a copy,
     * so later changes to that list show up in getCount and getItem.
     */
    public class SectionsPagerAdapter extends FragmentPagerAdapter {
        private List<Fragment> list;

        public SectionsPagerAdapter(FragmentManager fm, List<Fragment> fragments) {

            super(fm);
            this.list = fragments;
        }

        /**
         * FragmentPagerAdapter calls this only when the fragment manager holds no fragment for
         * that position yet, so later visits reuse the stored instance. A position outside 0 to
         * size minus one makes list.get throw IndexOutOfBoundsException.
         */
        @Override
        public Fragment getItem(int position) {
            // Logs each fragment creation at error level under an empty tag.
            Log.e("", "getItem");
            return list.get(position);
        }


        @Override
        public int getCount() {
            return list.size();
        }

    }

    /**
     * Starts CigaretteView with the pack number in the int extra named index, using the
     * application context instead of the activity. The fragments here pass 0 to 3.
     */
    public void loadCiggrate(int index) {
        Intent intent = new Intent(getApplicationContext(), CigaretteView.class);
        intent.putExtra("index", index);
        startActivity(intent);

    }

    /**
     * Inner pack page that needs a CigarettePack instance to exist, since it calls the activity's
     * loader and loadCiggrate directly. A tap on the closed cap slides it up; once open, a tap in
     * the cap's top fifth only closes it, and a lower tap closes it and opens pack 0. Its slides
     * last 400 ms.
     */
    public class FragmentOne extends Fragment implements View.OnTouchListener {
        ImageView imageViewTop, imageViewBottom;
        /**
         * isCapCloseFragmentOne records whether the cap rests closed; isPlay is false while an
         * opening slide runs and turns true again in the animation's end callback.
         */
        boolean isCapCloseFragmentOne = true, isPlay = true;
        LinearLayout layout;

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

            // Every pack fragment inflates this same layout; they differ in the images they load,
            // the slide length and the index they pass on.
            View view = inflater.inflate(R.layout.fragment_ciggarate_pack,
                    container, false);
            imageViewBottom = view.findViewById(R.id.imageViewBottom);
            imageViewTop = view.findViewById(R.id.imageViewTop);
            imageViewTop.setOnTouchListener(this);
            // Reset on each view creation, because a fresh view draws the cap in its closed
            // position even if this fragment instance had left it open.
            isCapCloseFragmentOne = true;
            layout = view.findViewById(R.id.layout);
            ImageView imageViewMainBg = view.findViewById(R.id.mainBackground);
            // Three images per pack, all under cigaretteUrl: base to the bottom view, cap to the
            // touchable top view and inner to the main background view.
            loader.DisplayImage(cigaretteUrl + "pack_sab_base.png", imageViewBottom);
            loader.DisplayImage(cigaretteUrl + "pack_sab_cap.png", imageViewTop);
            loader.DisplayImage(cigaretteUrl + "pack_sab_inner.png", imageViewMainBg);
            return view;
        }

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // Only the cap view gets this listener, so the id check acts as a guard rather than a
            // dispatch.
            if (v.getId() == R.id.imageViewTop) {
                if (isCapCloseFragmentOne) {
                    // Stops a second opening slide from starting while one is running.
                    if (isPlay) {
                        isPlay = false;
                        // Slide the cap up by 90% of its height
                        int hightForAnime = (imageViewTop.getHeight() - (imageViewTop.getHeight() * 2) + ((imageViewTop.getHeight() * 10) / 100));
                        anim(0, hightForAnime, imageViewTop, false);
                    }
                } else {
                    // TranslateAnimation moves only the drawing, not the view's bounds, so this y
                    // is measured against where the closed cap sits in the layout even while the
                    // cap is drawn shifted up.
                    int upDown = (int) event.getY();


                    int hightForAnime = (imageViewTop.getHeight() - (imageViewTop.getHeight() * 2) + ((imageViewTop.getHeight() * 10) / 100));
                    // The top fifth of the cap: height 200 gives 200 * 10 * 2 / 100 = 40.
                    int closeOnlyHeight = ((imageViewTop.getHeight() * 10) * 2) / 100;
                    // With height 200: y from 1 to 39 only closes the cap, and y from 41 to 199
                    // closes it and opens the viewer. y of exactly 0 or 40, and any y outside the
                    // view, fail both tests, so nothing happens.
                    if (upDown > 0 && upDown < closeOnlyHeight) {
                        anim(hightForAnime, 0, imageViewTop, true);
                    } else if (upDown > closeOnlyHeight && upDown < imageViewTop.getHeight()) {
                        anim(hightForAnime, 0, imageViewTop, true);
                        // Here the closing slide starts before the viewer is launched; the later
                        // fragments launch the viewer first.
                        loadCiggrate(0);
                    }
                }

            }
            // Returning false leaves the event unconsumed, so the view's own touch handling still
            // receives it.
            return false;
        }

        /**
         * Slides the cap vertically from fromYDelta to toYDelta pixels in 400 ms, and isCapClose
         * is the state stored once the slide ends. The imageViewTop parameter hides the field of
         * the same name, and callers pass that same field.
         */
        private void anim(int fromYDelta, int toYDelta, final ImageView imageViewTop, final boolean isCapClose) {


            TranslateAnimation translate = new TranslateAnimation(0, 0, fromYDelta, toYDelta);
            translate.setDuration(400);
            // Keeps the cap drawn at its end offset; without this the open cap would jump back to
            // the closed spot as soon as the slide ended.
            translate.setFillAfter(true);
            imageViewTop.startAnimation(translate);
            translate.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    // Both flags change only here, so the open or closed state flips when the
                    // movement finishes, not when the cap is tapped.
                    isPlay = true;
                    isCapCloseFragmentOne = isCapClose;

                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
        }

    }

    /**
     * Same flow as FragmentOne with its own images, a 700 ms slide and index 1, which is passed to
     * loadCiggrate before the closing slide starts. height and hightForAnime live in fields, but
     * each touch recomputes hightForAnime before using it.
     */
    public class FragmentTwo extends Fragment implements View.OnTouchListener {
        ImageView imageViewTop, imageViewBottom;
        boolean isCapCloseFragmentTwo = true, isPlay = true;
        LinearLayout layout;
        int height, hightForAnime;

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            View view = inflater.inflate(R.layout.fragment_ciggarate_pack,
                    container, false);
            imageViewBottom = view.findViewById(R.id.imageViewBottom);
            imageViewTop = view.findViewById(R.id.imageViewTop);
            imageViewTop.setOnTouchListener(this);
            isCapCloseFragmentTwo = true;
            layout = view.findViewById(R.id.layout);
            ImageView imageViewMainBg = view.findViewById(R.id.mainBackground);
            loader.DisplayImage(cigaretteUrl + "pack_dunhill_base.png", imageViewBottom);
            loader.DisplayImage(cigaretteUrl + "pack_dunhill_cap.png", imageViewTop);
            loader.DisplayImage(cigaretteUrl + "pack_dunhill_inner.png", imageViewMainBg);
            return view;
        }

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            if (v.getId() == R.id.imageViewTop) {
                if (isCapCloseFragmentTwo) {
                    if (isPlay) {
                        isPlay = false;

                        height = imageViewTop.getHeight();
                        // Same formula as FragmentOne: height 300 gives 300 - 600 + 30 = -270, so
                        // the cap rises by 270 pixels.
                        hightForAnime = (height - (height * 2) + ((height * 10) / 100));

                        anim(0, hightForAnime, imageViewTop, false);
                    }
                } else {
                    int upDown = (int) event.getY();

                    hightForAnime = (imageViewTop.getHeight() - (imageViewTop.getHeight() * 2) + ((imageViewTop.getHeight() * 10) / 100));

                    int closeOnlyHeight = ((imageViewTop.getHeight() * 10) * 2) / 100;
                    if (upDown > 0 && upDown < closeOnlyHeight) {
                        anim(hightForAnime, 0, imageViewTop, true);
                    } else if (upDown > closeOnlyHeight && upDown < imageViewTop.getHeight()) {
                        loadCiggrate(1);
                        anim(hightForAnime, 0, imageViewTop, true);
                    }
                }

            }
            return false;
        }

        private void anim(int fromYDelta, int toYDelta, final ImageView imageViewTop, final boolean isCapClose) {


            TranslateAnimation translate = new TranslateAnimation(0, 0, fromYDelta, toYDelta);
            translate.setDuration(700);
            translate.setFillAfter(true);
            imageViewTop.startAnimation(translate);
            translate.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    isPlay = true;
                    isCapCloseFragmentTwo = isCapClose;
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
        }

    }

    /**
     * Same flow as FragmentTwo with its own images and index 2; both touch branches refresh height
     * before computing the offset.
     */
    public class FragmentThree extends Fragment implements View.OnTouchListener {
        ImageView imageViewTop, imageViewBottom;
        boolean isCapCloseFragmentThree = true, isPlay = true;
        LinearLayout layout;
        int height, hightForAnime;

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            View view = inflater.inflate(R.layout.fragment_ciggarate_pack,
                    container, false);
            imageViewBottom = view.findViewById(R.id.imageViewBottom);
            imageViewTop = view.findViewById(R.id.imageViewTop);
            imageViewTop.setOnTouchListener(this);
            isCapCloseFragmentThree = true;
            layout = view.findViewById(R.id.layout);
            ImageView imageViewMainBg = view.findViewById(R.id.mainBackground);
            loader.DisplayImage(cigaretteUrl + "pack_dav_base.png", imageViewBottom);
            loader.DisplayImage(cigaretteUrl + "pack_dav_cap.png", imageViewTop);
            loader.DisplayImage(cigaretteUrl + "pack_dav_inner.png", imageViewMainBg);
            return view;
        }

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            if (v.getId() == R.id.imageViewTop) {
                if (isCapCloseFragmentThree) {
                    if (isPlay) {
                        isPlay = false;

                        height = imageViewTop.getHeight();
                        hightForAnime = (height - (height * 2) + ((height * 10) / 100));


                        anim(0, hightForAnime, imageViewTop, false);
                    }
                } else {
                    int upDown = (int) event.getY();

                    // Taken from the view on each touch, so a layout change while the cap is open
                    // still gives a matching offset for the closing slide.
                    height = imageViewTop.getHeight();
                    hightForAnime = (height - (height * 2) + ((height * 10) / 100));

                    int closeOnlyHeight = ((imageViewTop.getHeight() * 10) * 2) / 100;
                    if (upDown > 0 && upDown < closeOnlyHeight) {
                        anim(hightForAnime, 0, imageViewTop, true);
                    } else if (upDown > closeOnlyHeight && upDown < imageViewTop.getHeight()) {
                        loadCiggrate(2);
                        anim(hightForAnime, 0, imageViewTop, true);
                    }
                }

            }
            return false;
        }

        private void anim(int fromYDelta, int toYDelta, final ImageView imageViewTop, final boolean isCapClose) {


            TranslateAnimation translate = new TranslateAnimation(0, 0, fromYDelta, toYDelta);
            translate.setDuration(700);
            translate.setFillAfter(true);
            imageViewTop.startAnimation(translate);
            translate.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    isPlay = true;
                    isCapCloseFragmentThree = isCapClose;
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
        }

    }

    /**
     * Same flow as FragmentThree with index 3. It loads nothing through the loader, so its views
     * show only what the layout itself provides, and it logs when attached.
     */
    public class FragmentFour extends Fragment implements View.OnTouchListener {
        ImageView imageViewTop, imageViewBottom;
        boolean isCapCloseFragmentFour = true, isPlay = true;
        LinearLayout layout;
        int height, hightForAnime;

        @Override
        public void onAttach(Activity activity) {
            // Logged at error level under an empty tag; onAttach(Activity) is the older overload
            // of the framework Fragment callback.
            Log.e("", "onAttach FragmentFour");
            super.onAttach(activity);
        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            View view = inflater.inflate(R.layout.fragment_ciggarate_pack,
                    container, false);
            imageViewBottom = view.findViewById(R.id.imageViewBottom);
            imageViewTop = view.findViewById(R.id.imageViewTop);
            imageViewTop.setOnTouchListener(this);
            isCapCloseFragmentFour = true;
            layout = view.findViewById(R.id.layout);
            return view;
        }

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            if (v.getId() == R.id.imageViewTop) {
                if (isCapCloseFragmentFour) {
                    if (isPlay) {
                        isPlay = false;

                        height = imageViewTop.getHeight();
                        hightForAnime = (height - (height * 2) + ((height * 10) / 100));


                        anim(0, hightForAnime, imageViewTop, false);
                    }
                } else {
                    int upDown = (int) event.getY();

                    height = imageViewTop.getHeight();
                    hightForAnime = (height - (height * 2) + ((height * 10) / 100));

                    int closeOnlyHeight = ((imageViewTop.getHeight() * 10) * 2) / 100;
                    if (upDown > 0 && upDown < closeOnlyHeight) {
                        anim(hightForAnime, 0, imageViewTop, true);
                    } else if (upDown > closeOnlyHeight && upDown < imageViewTop.getHeight()) {
                        loadCiggrate(3);
                        anim(hightForAnime, 0, imageViewTop, true);
                    }
                }

            }
            return false;
        }

        private void anim(int fromYDelta, int toYDelta, final ImageView imageViewTop, final boolean isCapClose) {


            TranslateAnimation translate = new TranslateAnimation(0, 0, fromYDelta, toYDelta);
            translate.setDuration(700);
            translate.setFillAfter(true);
            imageViewTop.startAnimation(translate);
            translate.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    isPlay = true;
                    isCapCloseFragmentFour = isCapClose;
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
        }

    }

    /**
     * Same flow as FragmentThree with its own images; the lower tap passes index 0, the same index
     * FragmentOne uses.
     */
    public class FragmentFive extends Fragment implements View.OnTouchListener {
        ImageView imageViewTop, imageViewBottom;
        boolean isCapCloseFragmentFive = true, isPlay = true;
        LinearLayout layout;
        int height, hightForAnime;

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            View view = inflater.inflate(R.layout.fragment_ciggarate_pack, container, false);
            imageViewBottom = view.findViewById(R.id.imageViewBottom);
            imageViewTop = view.findViewById(R.id.imageViewTop);
            imageViewTop.setOnTouchListener(this);
            isCapCloseFragmentFive = true;
            layout = view.findViewById(R.id.layout);
            ImageView imageViewMainBg = view.findViewById(R.id.mainBackground);
            loader.DisplayImage(cigaretteUrl + "pack_pall_base.png", imageViewBottom);
            loader.DisplayImage(cigaretteUrl + "pack_pall_cap.png", imageViewTop);
            loader.DisplayImage(cigaretteUrl + "pack_pall_inner.png", imageViewMainBg);
            return view;
        }

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            if (v.getId() == R.id.imageViewTop) {
                if (isCapCloseFragmentFive) {
                    if (isPlay) {
                        isPlay = false;

                        height = imageViewTop.getHeight();
                        hightForAnime = (height - (height * 2) + ((height * 10) / 100));


                        anim(0, hightForAnime, imageViewTop, false);
                    }
                } else {
                    int upDown = (int) event.getY();

                    height = imageViewTop.getHeight();

                    hightForAnime = (height - (height * 2) + ((height * 10) / 100));

                    int closeOnlyHeight = ((imageViewTop.getHeight() * 10) * 2) / 100;
                    if (upDown > 0 && upDown < closeOnlyHeight) {
                        anim(hightForAnime, 0, imageViewTop, true);
                    } else if (upDown > closeOnlyHeight && upDown < imageViewTop.getHeight()) {
                        loadCiggrate(0);
                        anim(hightForAnime, 0, imageViewTop, true);

                    }
                }

            }
            return false;
        }

        private void anim(int fromYDelta, int toYDelta, final ImageView imageViewTop, final boolean isCapClose) {


            TranslateAnimation translate = new TranslateAnimation(0, 0, fromYDelta, toYDelta);
            translate.setDuration(700);
            translate.setFillAfter(true);
            imageViewTop.startAnimation(translate);
            translate.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    isPlay = true;
                    isCapCloseFragmentFive = isCapClose;
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
        }

    }
    /**
     * The only page the pager shows. Same cap behaviour as FragmentTwo, except that touches also
     * wait for the closing animation. It loads no images through the loader and opens
     * CigaretteView with index 1.
     */
    public static class FragmentSix extends Fragment implements View.OnTouchListener {
        ImageView imageViewTop, imageViewBottom;
        boolean isCapCloseFragmentSix = true, isPlay = true;
        LinearLayout layout;
        int height, hightForAnime;

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            View view = inflater.inflate(R.layout.fragment_ciggarate_pack, container, false);
            imageViewBottom = view.findViewById(R.id.imageViewBottom);
            imageViewTop = view.findViewById(R.id.imageViewTop);
            imageViewTop.setOnTouchListener(this);
            isCapCloseFragmentSix = true;
            layout = view.findViewById(R.id.layout);
            return view;
        }

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            if (v.getId() == R.id.imageViewTop) {
                if (isCapCloseFragmentSix) {
                    if (isPlay) {
                        isPlay = false;

                        height = imageViewTop.getHeight();
                        hightForAnime = (height - (height * 2) + ((height * 10) / 100));


                        anim(0, hightForAnime, imageViewTop, false);
                    }
                } else if (isPlay) {
                    // Reached only while isPlay is true, so taps during a closing slide are
                    // ignored as well as taps during an opening slide.
                    int upDown = (int) event.getY();

                    height = imageViewTop.getHeight();

                    hightForAnime = (height - (height * 2) + ((height * 10) / 100));

                    // The same top-fifth threshold: height 250 gives 250 * 10 * 2 / 100 = 50.
                    int closeOnlyHeight = ((imageViewTop.getHeight() * 10) * 2) / 100;
                    if (upDown > 0 && upDown < closeOnlyHeight) {
                        anim(hightForAnime, 0, imageViewTop, true);
                    } else if (upDown > closeOnlyHeight && upDown < imageViewTop.getHeight()) {
                        ((CigarettePack) getActivity()).loadCiggrate(1);
                        // The viewer is started through getActivity because this class is static;
                        // the cast only works when the host is a CigarettePack and throws
                        // ClassCastException otherwise. The closing slide starts after that
                        // request.
                        anim(hightForAnime, 0, imageViewTop, true);

                    }
                }

            }
            return false;
        }

        private void anim(int fromYDelta, int toYDelta, final ImageView imageViewTop, final boolean isCapClose) {


            // Cleared here for both directions, so the isPlay check on the closing branch sees any
            // slide in progress; the opening path also clears it before calling here.
            isPlay = false;
            TranslateAnimation translate = new TranslateAnimation(0, 0, fromYDelta, toYDelta);
            translate.setDuration(700);
            translate.setFillAfter(true);
            imageViewTop.startAnimation(translate);
            translate.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    // Set back only at the end of a slide, so this is the one place that allows
                    // the next tap to act.
                    isPlay = true;
                    isCapCloseFragmentSix = isCapClose;

                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
        }

    }


}
