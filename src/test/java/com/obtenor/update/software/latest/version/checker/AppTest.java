/*
 * Robolectric tests that drive MainActivity and Appdetails the way a user would. setUp starts a
 * local HTTP server once per JVM, serving details pages from a catalogue file, and points
 * playstore.url at it so Utils fetches from it. It also installs three shadow packages. Each test
 * taps a label, parcels the resulting intent as a device would, and opens Appdetails with it. The
 * AsyncTask executor is set to run work inline, so the update check has finished before the
 * assertions.
 */
package com.obtenor.update.software.latest.version.checker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.os.Parcel;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.navigation.ActivityNavigator;
import androidx.navigation.NavController;
import androidx.navigation.NavGraph;
import androidx.navigation.NavGraphNavigator;
import androidx.navigation.Navigation;

import com.example.allnetworkads.admob.ENUMS;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.List;

import playstore.PlayStore;

@RunWith(RobolectricTestRunner.class)
public class AppTest {
    /**
     * Static so the server starts once and later test instances reuse it; null means it has not
     * been started yet.
     */
    private static String playStorePage;
    private ShadowPackageManager packages;

    @Before
    public void setUp() throws Exception {
        if (playStorePage == null) {
            int port;
            // Port 0 lets the OS pick a free port. The socket is closed before the server binds to
            // that port.
            try (ServerSocket socket = new ServerSocket(0)) {
                port = socket.getLocalPort();
            }
            // main returns after server.start(), and the server keeps answering on its own
            // threads.
            PlayStore.main(new String[]{String.valueOf(port), "src/test/resources/catalogue.txt"});
            playStorePage = "http://127.0.0.1:" + port + "/store/apps/details?id=";
        }
        // Utils reads this property on every request, so the pages come from the local server
        // instead of the Play Store.
        System.setProperty("playstore.url", playStorePage);
        // Runs the lookup's background work on the calling thread, so it is done by the time
        // setup() returns.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        // Robolectric gives each test a fresh application, so the packages are installed again in
        // every setUp.
        packages = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        install("com.example.newer", "Newer");
        install("com.example.older", "Older");
        install("com.example.unknown", "Unknown");
    }

    /** Installed on the phone in Sep 2001: the catalogue dates Newer later and Older earlier. */
    private void install(String pkg, String label) {
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        info.versionName = "2.0";
        // The three packages share this update time, so only their catalogue dates decide the
        // result.
        info.lastUpdateTime = 1_000_000_000_000L;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = pkg;
        // nonLocalizedLabel is what loadLabel returns, so it is the text MainActivity lists and
        // tap matches.
        info.applicationInfo.nonLocalizedLabel = label;
        packages.installPackage(info);
    }

    /** Taps the app in MainActivity's list and returns the Appdetails intent it asks for, parceled as on a device. */
    private static Intent tap(String label) {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ListView list = (ListView) ((ViewGroup) main.findViewById(android.R.id.content)).getChildAt(0);
        // Every list entry equal to the label gets clicked. A label that matches nothing starts no
        // activity.
        for (int i = 0; i < list.getCount(); i++)
            if (list.getItemAtPosition(i).equals(label))
                list.performItemClick(null, i, i);
        // Writing and reading the Intent back makes AppList go through writeToParcel and CREATOR,
        // as it does between processes.
        Parcel parcel = Parcel.obtain();
        shadowOf(main).getNextStartedActivity().writeToParcel(parcel, 0);
        // Rewinds the parcel so reading starts at the first byte written.
        parcel.setDataPosition(0);
        return Intent.CREATOR.createFromParcel(parcel);
    }

    private static Appdetails open(String label) {
        return Robolectric.buildActivity(Appdetails.class, tap(label)).setup().get();
    }

    private static String text(Appdetails details, int id) {
        return ((TextView) details.findViewById(id)).getText().toString();
    }

    @Test
    public void startListsAppsAndDetailsShowTheTappedOne() {
        Appdetails details = open("Older");
        assertEquals("Older", text(details, R.id.textView25));
        assertEquals("2.0", text(details, R.id.textView26));
        assertEquals("com.example.older", text(details, R.id.textView27));
        // A drawable here shows that the icon survived being turned into a Bitmap and back.
        assertNotNull(((ImageView) details.findViewById(R.id.imageView12)).getDrawable());
    }

    @Test
    public void backArrowOpensMainActivity() {
        Appdetails details = open("Unknown");
        details.findViewById(R.id.imageView10).performClick();
        assertEquals(MainActivity.class.getName(), shadowOf(details).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void openButtonStartsTheLaunchIntentOrNothing() {
        ResolveInfo launcher = new ResolveInfo();
        launcher.activityInfo = new ActivityInfo();
        launcher.activityInfo.packageName = "com.example.unknown";
        launcher.activityInfo.name = "com.example.unknown.Start";
        // Only Unknown gets a launcher activity, so the Open button for Older must start nothing.
        packages.addResolveInfoForIntent(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage("com.example.unknown"), launcher);
        Appdetails details = open("Unknown");
        details.findViewById(R.id.imageViewlunchphone).performClick();
        assertEquals(new ComponentName("com.example.unknown", "com.example.unknown.Start"), shadowOf(details).getNextStartedActivity().getComponent());

        details = open("Older");
        details.findViewById(R.id.imageViewlunchphone).performClick();
        assertNull(shadowOf(details).getNextStartedActivity());
    }

    @Test
    public void storeButtonOpensMarketOrElseTheWebPage() {
        Uri market = Uri.parse("market://details?id=com.example.unknown");
        Uri web = Uri.parse("https://play.google.com/store/apps/details?id=com.example.unknown");
        packages.addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, web), new ResolveInfo());
        // With this check, starting an intent that nothing resolves throws. At first only the web
        // address resolves, so the web page opens; once market resolves too, market wins.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        Appdetails details = open("Unknown");
        details.findViewById(R.id.imageViewlunchplaystore).performClick();
        assertEquals(web, shadowOf(details).getNextStartedActivity().getData());

        packages.addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, market), new ResolveInfo());
        details.findViewById(R.id.imageViewlunchplaystore).performClick();
        assertEquals(market, shadowOf(details).getNextStartedActivity().getData());
    }

    @Test
    public void updateCheckComparesTheStoreDateWithThePhone() {
        // Destroyed while the lookup runs, as on rotation: the spinner closes and the lookup's end shows nothing.
        List<Runnable> lookups = new ArrayList<>();
        // Collects the lookup instead of running it, so the activity can be destroyed while the
        // lookup is still waiting.
        ShadowPausedAsyncTask.overrideExecutor(lookups::add);
        Robolectric.buildActivity(Appdetails.class, tap("Older")).setup().destroy();
        assertFalse(ShadowAlertDialog.getLatestAlertDialog().isShowing());
        // The held lookup is run after destroy and the main looper is idled, so any result it
        // posts gets delivered; the test expects no toast.
        lookups.forEach(Runnable::run);
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(ShadowToast.getTextOfLatestToast());
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);

        // Unknown is not in the catalogue, so its page answers 404 and the check reports failure.
        open("Unknown");
        assertTrue(ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog);
        assertEquals("Could not check for updates", ShadowToast.getTextOfLatestToast());

        // The catalogue dates Older before the phone's install time, so no update is found.
        open("Older");
        assertEquals("No Update Found", ShadowToast.getTextOfLatestToast());

        // Newer is dated after it, so a dialog that cannot be cancelled appears, and its positive
        // button opens the market address.
        Appdetails details = open("Newer");
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Please update your app", shadowOf(dialog).getTitle().toString());
        assertFalse(shadowOf(dialog).isCancelable());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Uri.parse("market://details?id=com.example.newer"), shadowOf(details).getNextStartedActivity().getData());
    }

    @Test
    public void isAppInstalledKnowsThePackageManager() {
        Appdetails details = open("Unknown");
        // The answer comes from the package manager: an installed package gives true and an absent
        // one false.
        assertTrue(Appdetails.isAppInstalled(details, "com.example.older"));
        assertFalse(Appdetails.isAppInstalled(details, "com.example.missing"));
    }

    @Test
    public void baseActivityAdsLeadOnToTheNextScreen() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.refreshAd(ENUMS.LARGE_ADS);
        main.showEmptyADs();
        Intent next = new Intent(main, Appdetails.class);
        // With true, the redirect must both start next and finish the caller.
        main.redirectActivityWithAds(next, true);
        assertEquals(next, shadowOf(main).getNextStartedActivity());
        assertTrue(main.isFinishing());

        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }

    @Test
    public void baseFragmentAdsAndNavigation() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        BaseFragment fragment = new BaseFragment();
        // Added without a container, so the fragment is attached to main but has no view.
        main.getSupportFragmentManager().beginTransaction().add(fragment, null).commitNow();
        NavController nav = new NavController(main);
        // A graph built in code with a single activity destination, id 7, that starts Appdetails.
        // It is also the start destination, which setGraph needs.
        ActivityNavigator.Destination details = nav.getNavigatorProvider().getNavigator(ActivityNavigator.class).createDestination();
        details.setId(7);
        details.setIntent(new Intent(main, Appdetails.class));
        NavGraph graph = nav.getNavigatorProvider().getNavigator(NavGraphNavigator.class).createDestination();
        graph.addDestination(details);
        graph.setStartDestination(7);
        nav.setGraph(graph);
        View view = new View(main);
        // Attaches nav to the view, so finding a NavController from that view returns it.
        Navigation.setViewNavController(view, nav);
        Bundle args = new Bundle();
        args.putString("app", "com.example.older");
        fragment.loadAdmobInters();
        fragment.refreshAd(view, ENUMS.LARGE_ADS);
        fragment.openActvityWithArgs(7, view, args, false);
        // ActivityNavigator copies the navigation arguments into the started intent's extras,
        // which is where "app" is read.
        assertEquals("com.example.older", shadowOf(main).getNextStartedActivity().getStringExtra("app"));

        Intent next = new Intent(main, Appdetails.class);
        fragment.redirectActivityWithAds(next, true);
        assertEquals(next, shadowOf(main).getNextStartedActivity());
        assertTrue(main.isFinishing());
    }
}
