/*
 * Connects this app's data-binding layouts to their binding classes, so the binding framework can
 * inflate each layout and get its typed binding. getDataBinder turns an R.layout id into a small
 * local constant through INTERNAL_LAYOUT_ID_LOOKUP. It then reads the root view's tag to pick the
 * default or landscape binding class. getLayoutId goes the other way, from a tag string to an
 * R.layout id, through InnerLayoutIdLookup. convertBrIdToString turns binding-variable ids into
 * names through InnerBrLookup, and collectDependencies names one further mapper to consult. All
 * tables are static, filled once when their class initializes, and afterwards only read.
 */
package com.zalsatia.driver;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.zalsatia.driver.databinding.ActivityAuthBindingImpl;
import com.zalsatia.driver.databinding.ActivityMainBindingImpl;
import com.zalsatia.driver.databinding.DashcamFragmentBindingImpl;
import com.zalsatia.driver.databinding.DashcamFragmentBindingLandImpl;
import com.zalsatia.driver.databinding.FifthWelcomeFragmentBindingImpl;
import com.zalsatia.driver.databinding.FirstWelcomeFragmentBindingImpl;
import com.zalsatia.driver.databinding.FourthDualWelcomeFragmentBindingImpl;
import com.zalsatia.driver.databinding.FourthSingleWelcomeFragmentBindingImpl;
import com.zalsatia.driver.databinding.GalleryFragmentBindingImpl;
import com.zalsatia.driver.databinding.GalleryListItemBindingImpl;
import com.zalsatia.driver.databinding.HomeFragmentBindingImpl;
import com.zalsatia.driver.databinding.InstructionsFragmentBindingImpl;
import com.zalsatia.driver.databinding.NavigationFragmentBindingImpl;
import com.zalsatia.driver.databinding.NavigationFragmentBindingLandImpl;
import com.zalsatia.driver.databinding.SecondWelcomeFragmentBindingImpl;
import com.zalsatia.driver.databinding.SettingsFragmentBindingImpl;
import com.zalsatia.driver.databinding.SixthWelcomeFragmentBindingImpl;
import com.zalsatia.driver.databinding.SurveyFragmentBindingImpl;
import com.zalsatia.driver.databinding.ThirdWelcomeFragmentBindingImpl;
import com.zalsatia.driver.databinding.VideoViewerFragmentBindingImpl;
import com.zalsatia.driver.databinding.VideoViewerFragmentBindingLandImpl;
import com.zalsatia.driver.databinding.WebviewFragmentBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Local ids start at 1, not 0, because SparseIntArray.get returns 0 for a missing key, and
   * getDataBinder treats 0 as "not one of these layouts"; a new constant must be positive and
   * distinct from the others.
   */
  private static final int LAYOUT_ACTIVITYAUTH = 1;

  private static final int LAYOUT_ACTIVITYMAIN = 2;

  private static final int LAYOUT_DASHCAMFRAGMENT = 3;

  private static final int LAYOUT_FIFTHWELCOMEFRAGMENT = 4;

  private static final int LAYOUT_FIRSTWELCOMEFRAGMENT = 5;

  private static final int LAYOUT_FOURTHDUALWELCOMEFRAGMENT = 6;

  private static final int LAYOUT_FOURTHSINGLEWELCOMEFRAGMENT = 7;

  private static final int LAYOUT_GALLERYFRAGMENT = 8;

  private static final int LAYOUT_GALLERYLISTITEM = 9;

  private static final int LAYOUT_HOMEFRAGMENT = 10;

  private static final int LAYOUT_INSTRUCTIONSFRAGMENT = 11;

  private static final int LAYOUT_NAVIGATIONFRAGMENT = 12;

  private static final int LAYOUT_SECONDWELCOMEFRAGMENT = 13;

  private static final int LAYOUT_SETTINGSFRAGMENT = 14;

  private static final int LAYOUT_SIXTHWELCOMEFRAGMENT = 15;

  private static final int LAYOUT_SURVEYFRAGMENT = 16;

  private static final int LAYOUT_THIRDWELCOMEFRAGMENT = 17;

  private static final int LAYOUT_VIDEOVIEWERFRAGMENT = 18;

  private static final int LAYOUT_WEBVIEWFRAGMENT = 19;

  /**
   * Keys are R.layout ids and values are the constants above; the capacity of 19 matches the 19
   * constants, one entry per layout.
   */
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(19);

  static {
    // Adding a layout needs four matching edits: a constant, a put here, a case in getDataBinder,
    // and one tag entry per layout folder in InnerLayoutIdLookup.
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_auth, LAYOUT_ACTIVITYAUTH);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_main, LAYOUT_ACTIVITYMAIN);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dashcam_fragment, LAYOUT_DASHCAMFRAGMENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fifth_welcome_fragment, LAYOUT_FIFTHWELCOMEFRAGMENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.first_welcome_fragment, LAYOUT_FIRSTWELCOMEFRAGMENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fourth_dual_welcome_fragment, LAYOUT_FOURTHDUALWELCOMEFRAGMENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fourth_single_welcome_fragment, LAYOUT_FOURTHSINGLEWELCOMEFRAGMENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.gallery_fragment, LAYOUT_GALLERYFRAGMENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.gallery_list_item, LAYOUT_GALLERYLISTITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.home_fragment, LAYOUT_HOMEFRAGMENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.instructions_fragment, LAYOUT_INSTRUCTIONSFRAGMENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.navigation_fragment, LAYOUT_NAVIGATIONFRAGMENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.second_welcome_fragment, LAYOUT_SECONDWELCOMEFRAGMENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.settings_fragment, LAYOUT_SETTINGSFRAGMENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.sixth_welcome_fragment, LAYOUT_SIXTHWELCOMEFRAGMENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.survey_fragment, LAYOUT_SURVEYFRAGMENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.third_welcome_fragment, LAYOUT_THIRDWELCOMEFRAGMENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.video_viewer_fragment, LAYOUT_VIDEOVIEWERFRAGMENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.webview_fragment, LAYOUT_WEBVIEWFRAGMENT);
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // SparseIntArray.get yields 0 for an id that is not a key, so a layout that is not listed
    // skips the whole block and the method returns null, leaving the framework free to try another
    // mapper; for example R.layout.home_fragment gives 10, while any unlisted id gives 0.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // The tag is read only once the layout is known to belong here; a listed layout with a null
      // tag throws instead of returning null, so a root view that lost its tag fails loudly.
      final Object tag = view.getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // Each case compares the tag with exact string literals, and the tag's folder prefix decides
      // the binding class; a tag with the right layout name but another folder or suffix ends in
      // IllegalArgumentException naming the received tag.
      switch(localizedLayoutId) {
        case  LAYOUT_ACTIVITYAUTH: {
          if ("layout/activity_auth_0".equals(tag)) {
            return new ActivityAuthBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_auth is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYMAIN: {
          if ("layout/activity_main_0".equals(tag)) {
            return new ActivityMainBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_main is invalid. Received: " + tag);
        }
        // dashcam_fragment has a default and a landscape variant that share local id 3, so only
        // the tag tells them apart: "layout/dashcam_fragment_0" gives DashcamFragmentBindingImpl
        // and "layout-land/dashcam_fragment_0" gives DashcamFragmentBindingLandImpl.
        case  LAYOUT_DASHCAMFRAGMENT: {
          if ("layout/dashcam_fragment_0".equals(tag)) {
            return new DashcamFragmentBindingImpl(component, view);
          }
          if ("layout-land/dashcam_fragment_0".equals(tag)) {
            return new DashcamFragmentBindingLandImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for dashcam_fragment is invalid. Received: " + tag);
        }
        case  LAYOUT_FIFTHWELCOMEFRAGMENT: {
          if ("layout/fifth_welcome_fragment_0".equals(tag)) {
            return new FifthWelcomeFragmentBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fifth_welcome_fragment is invalid. Received: " + tag);
        }
        case  LAYOUT_FIRSTWELCOMEFRAGMENT: {
          if ("layout/first_welcome_fragment_0".equals(tag)) {
            return new FirstWelcomeFragmentBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for first_welcome_fragment is invalid. Received: " + tag);
        }
        case  LAYOUT_FOURTHDUALWELCOMEFRAGMENT: {
          if ("layout/fourth_dual_welcome_fragment_0".equals(tag)) {
            return new FourthDualWelcomeFragmentBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fourth_dual_welcome_fragment is invalid. Received: " + tag);
        }
        case  LAYOUT_FOURTHSINGLEWELCOMEFRAGMENT: {
          if ("layout/fourth_single_welcome_fragment_0".equals(tag)) {
            return new FourthSingleWelcomeFragmentBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fourth_single_welcome_fragment is invalid. Received: " + tag);
        }
        case  LAYOUT_GALLERYFRAGMENT: {
          if ("layout/gallery_fragment_0".equals(tag)) {
            return new GalleryFragmentBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for gallery_fragment is invalid. Received: " + tag);
        }
        case  LAYOUT_GALLERYLISTITEM: {
          if ("layout/gallery_list_item_0".equals(tag)) {
            return new GalleryListItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for gallery_list_item is invalid. Received: " + tag);
        }
        case  LAYOUT_HOMEFRAGMENT: {
          if ("layout/home_fragment_0".equals(tag)) {
            return new HomeFragmentBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for home_fragment is invalid. Received: " + tag);
        }
        case  LAYOUT_INSTRUCTIONSFRAGMENT: {
          if ("layout/instructions_fragment_0".equals(tag)) {
            return new InstructionsFragmentBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for instructions_fragment is invalid. Received: " + tag);
        }
        // The landscape tag is tested first here, unlike the dashcam case; the two literals
        // differ, so at most one test can match and the order does not change the result.
        case  LAYOUT_NAVIGATIONFRAGMENT: {
          if ("layout-land/navigation_fragment_0".equals(tag)) {
            return new NavigationFragmentBindingLandImpl(component, view);
          }
          if ("layout/navigation_fragment_0".equals(tag)) {
            return new NavigationFragmentBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for navigation_fragment is invalid. Received: " + tag);
        }
        case  LAYOUT_SECONDWELCOMEFRAGMENT: {
          if ("layout/second_welcome_fragment_0".equals(tag)) {
            return new SecondWelcomeFragmentBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for second_welcome_fragment is invalid. Received: " + tag);
        }
        case  LAYOUT_SETTINGSFRAGMENT: {
          if ("layout/settings_fragment_0".equals(tag)) {
            return new SettingsFragmentBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for settings_fragment is invalid. Received: " + tag);
        }
        case  LAYOUT_SIXTHWELCOMEFRAGMENT: {
          if ("layout/sixth_welcome_fragment_0".equals(tag)) {
            return new SixthWelcomeFragmentBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for sixth_welcome_fragment is invalid. Received: " + tag);
        }
        case  LAYOUT_SURVEYFRAGMENT: {
          if ("layout/survey_fragment_0".equals(tag)) {
            return new SurveyFragmentBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for survey_fragment is invalid. Received: " + tag);
        }
        case  LAYOUT_THIRDWELCOMEFRAGMENT: {
          if ("layout/third_welcome_fragment_0".equals(tag)) {
            return new ThirdWelcomeFragmentBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for third_welcome_fragment is invalid. Received: " + tag);
        }
        // Same two-variant split as dashcam_fragment; each tag literal must match one entry in
        // InnerLayoutIdLookup, or getLayoutId and this method will disagree.
        case  LAYOUT_VIDEOVIEWERFRAGMENT: {
          if ("layout/video_viewer_fragment_0".equals(tag)) {
            return new VideoViewerFragmentBindingImpl(component, view);
          }
          if ("layout-land/video_viewer_fragment_0".equals(tag)) {
            return new VideoViewerFragmentBindingLandImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for video_viewer_fragment is invalid. Received: " + tag);
        }
        case  LAYOUT_WEBVIEWFRAGMENT: {
          if ("layout/webview_fragment_0".equals(tag)) {
            return new WebviewFragmentBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for webview_fragment is invalid. Received: " + tag);
        }
      }
    }
    // Every constant from 1 to 19 has a case that either returns or throws, so only layout ids
    // absent from INTERNAL_LAYOUT_ID_LOOKUP reach this return.
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    if (tag == null) {
      return 0;
    }
    // The Integer is checked before unboxing, because a missing key yields null and unboxing null
    // would throw NullPointerException.
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  @Override
  public String convertBrIdToString(int localId) {
    String tmpVal = InnerBrLookup.sKeys.get(localId);
    return tmpVal;
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    return result;
  }

  /**
   * Holds binding-variable names keyed by their ids. Because the table sits in its own nested
   * class, it is built on the first convertBrIdToString call, not when the outer class loads. Id 0
   * is "_all", and the other five ids map one to one onto variable names.
   */
  private static class InnerBrLookup {
    static final SparseArray<String> sKeys = new SparseArray<String>(6);

    static {
      sKeys.put(0, "_all");
      sKeys.put(1, "driveClickListener");
      sKeys.put(2, "driveList");
      sKeys.put(3, "galleryFragmentViewModel");
      sKeys.put(4, "homeFragmentViewModel");
      sKeys.put(5, "mainActivityViewModel");
    }
  }

  /**
   * Holds 22 tag strings for the 19 layouts: dashcam_fragment, navigation_fragment and
   * video_viewer_fragment each have a "layout-land/" entry besides the default one. As with
   * InnerBrLookup, the nested class delays building the map until getLayoutId first uses it.
   */
  private static class InnerLayoutIdLookup {
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(22);

    static {
      // Each key must equal, character for character, the tag literal tested for the same layout
      // in getDataBinder.
      sKeys.put("layout/activity_auth_0", R.layout.activity_auth);
      sKeys.put("layout/activity_main_0", R.layout.activity_main);
      sKeys.put("layout/dashcam_fragment_0", R.layout.dashcam_fragment);
      sKeys.put("layout-land/dashcam_fragment_0", R.layout.dashcam_fragment);
      sKeys.put("layout/fifth_welcome_fragment_0", R.layout.fifth_welcome_fragment);
      sKeys.put("layout/first_welcome_fragment_0", R.layout.first_welcome_fragment);
      sKeys.put("layout/fourth_dual_welcome_fragment_0", R.layout.fourth_dual_welcome_fragment);
      sKeys.put("layout/fourth_single_welcome_fragment_0", R.layout.fourth_single_welcome_fragment);
      sKeys.put("layout/gallery_fragment_0", R.layout.gallery_fragment);
      sKeys.put("layout/gallery_list_item_0", R.layout.gallery_list_item);
      sKeys.put("layout/home_fragment_0", R.layout.home_fragment);
      sKeys.put("layout/instructions_fragment_0", R.layout.instructions_fragment);
      sKeys.put("layout-land/navigation_fragment_0", R.layout.navigation_fragment);
      sKeys.put("layout/navigation_fragment_0", R.layout.navigation_fragment);
      sKeys.put("layout/second_welcome_fragment_0", R.layout.second_welcome_fragment);
      sKeys.put("layout/settings_fragment_0", R.layout.settings_fragment);
      sKeys.put("layout/sixth_welcome_fragment_0", R.layout.sixth_welcome_fragment);
      sKeys.put("layout/survey_fragment_0", R.layout.survey_fragment);
      sKeys.put("layout/third_welcome_fragment_0", R.layout.third_welcome_fragment);
      sKeys.put("layout/video_viewer_fragment_0", R.layout.video_viewer_fragment);
      sKeys.put("layout-land/video_viewer_fragment_0", R.layout.video_viewer_fragment);
      sKeys.put("layout/webview_fragment_0", R.layout.webview_fragment);
    }
  }
}
