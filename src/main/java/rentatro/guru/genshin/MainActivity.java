/*
 * Hosts the app's main screen: a navigation drawer, a toolbar, a fragment container swapped
 * through replaceFragment, a banner ad and a premium popup. onCreate initializes the Mobile Ads
 * SDK under a lock and builds Google sign-in options around the app's web client id. It also wires
 * the sign-in, sign-out, drawer and navigation listeners to helper classes that receive this
 * activity. The public premiumUserSignedInOnce flag, which this class never changes, is read by
 * updateAdVisibility to hide the banner and by openMapFragment to skip interstitials. Back presses
 * follow a fixed order: close the drawer, return to the map, close a map info panel, then fall
 * through to the default handler.
 */
package rentatro.guru.genshin;

import android.accounts.Account;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.RemoteException;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.fragment.app.BackStackRecord;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import app.billing.ActionClickListener;
import app.billing.AdVisibilityRunnable;
import app.billing.DrawerCompleteListener;
import app.billing.MarkerCheckCallback;
import app.billing.PurchaseCallback;
import app.billing.PurchaseProcessor;
import app.billing.SignInClickListener;
import app.billing.SignInResultCallback;
import app.billing.UserSession;

import app.map.cache.PremiumChecker;

import app.map.marker.MapFragment;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.auth.api.signin.internal.GoogleSignInOptionsExtensionParcelable;
import com.google.android.gms.common.api.Scope;
import com.google.android.gms.dynamic.ObjectWrapper;
import com.google.android.gms.internal.ads.AdsClient;
import com.google.android.gms.internal.ads.AdsLogger;
import com.google.android.gms.internal.ads.Flags;
import com.google.android.gms.internal.ads.MobileAdsSettingManager;
import com.google.android.gms.internal.ads.RequestConfigurationParcel;
import com.google.android.gms.internal.ads.StartupState;
import com.google.android.material.navigation.NavigationView;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Map;
import java.util.Objects;

public class MainActivity extends e.e_2 {
    public DrawerLayout drawerLayout;
    /**
     * Holds the PurchaseProcessor built in onCreate from the drawer layout and a PurchaseCallback
     * bound to this activity.
     */
    public PurchaseProcessor drawerToggle;
    public NavigationView navigationView;
    public Toolbar toolbar;
    public GoogleSignInClient signInHelper;

    public AdView adView;
    /**
     * False until set outside this class; when true, updateAdVisibility hides and disables the
     * banner and openMapFragment loads no interstitial.
     */
    public boolean premiumUserSignedInOnce = false;
    public PopupWindow popupWindow;
    public View popupView;

    public static final int defaultFlag = 0;

    /**
     * Registered during construction, because a registration tied to a lifecycle owner must happen
     * before that owner reaches STARTED. The key takes the next local request code so each
     * registration is distinct, and results go to a SignInResultCallback built with this activity
     * and 0.
     */
    public final ActivityResultLauncher<Intent> signInLauncher = activityResultRegistry.register(
            "activity_rq#" + nextLocalRequestCode.getAndIncrement(),
            this,
            new ActivityResultContracts.StartActivityForResult(),
            new SignInResultCallback(this, 0));

    @Override
    public void onStop(){
        super.onStop();
        // Each stop passes the current user id, which is null when nobody is signed in, to
        // PremiumChecker together with a MarkerCheckCallback holding that same id.
        String currentUserId = UserSession.getCurrentUserId();
        PremiumChecker.checkPremium(currentUserId, new MarkerCheckCallback(this, currentUserId));
    }

    public final void replaceFragment(Fragment f, String tag, int title){
        FragmentManager fragmentManager = getSupportFragmentManager();
        // The transaction is committed without being added to the back stack, so Back never
        // returns to the replaced fragment, and onBackPressed reopens the map instead. commit() is
        // asynchronous, so the new fragment is not yet attached when this method returns.
        BackStackRecord fragmentTransaction = new BackStackRecord(fragmentManager);
        fragmentTransaction.doAddOp(R.id.fragmentContainer, f, tag, BackStackRecord.OP_REPLACE);
        fragmentTransaction.commit();
        // title is a string resource id, such as R.string.map.
        toolbar.setTitle(title);
    }

    public final void showPopup(){
        // The popup must be showing before its root view is read, because only then is that root
        // attached to a window with WindowManager.LayoutParams.
        popupWindow.showAtLocation(drawerLayout, Gravity.CENTER, 0, 0);

        // Dim the background
        View container = popupWindow.getContentView().getRootView();
        WindowManager wm = (WindowManager) popupWindow.getContentView().getContext().getSystemService(WINDOW_SERVICE);
        WindowManager.LayoutParams p = (WindowManager.LayoutParams) container.getLayoutParams();
        p.flags |= WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        // FLAG_DIM_BEHIND darkens everything behind the popup; dimAmount 0.5 is half strength on
        // the 0 (none) to 1 (opaque) scale, and updateViewLayout applies the change.
        p.dimAmount = 0.5f;
        wm.updateViewLayout(container, p);
    }

    public final void openMapFragment(boolean showAds){
        // The map replaces the current fragment on every call, even when no ad follows.
        replaceFragment(new MapFragment(), MapFragment.TAG, R.string.map);
        // An interstitial is requested only when the caller asks for one and the user is not
        // flagged premium.
        if (!showAds || premiumUserSignedInOnce ) return;

        String adUnitId = getString(R.string.ad_interstitial);
        AdRequest.Builder adRequest1 = new AdRequest.Builder();
        // The load is asynchronous; interstitialCallback shows the ad as soon as it arrives.
        InterstitialAd.load(this, adUnitId, new AdRequest(adRequest1), interstitialCallback);
    }

    @Override
    public void onCreate(Bundle bundle){
        super.onCreate(bundle);
        setContentView(R.layout.activity_main);

        // Initialize the Mobile Ads SDK once
        MobileAdsSettingManager settingManager = MobileAdsSettingManager.getInstance();
        // The lock and the two flags make this block run once per process. Later onCreate calls,
        // such as after re-creation, find isInitializing already true, and this also holds after a
        // RemoteException because the flag is never reset here.
        synchronized (settingManager.lock) {
            if (!settingManager.isInitializing && !settingManager.isInitialized) {
                settingManager.isInitializing = true;
                try {
                    // StartupState.instance is created lazily, shared, and started with this
                    // activity before the ads manager is connected.
                    if (StartupState.instance == null) {
                        StartupState.instance = new StartupState(10);
                    }
                    StartupState.instance.start(this, null);
                    settingManager.connectAdsManager(this);
                    settingManager.adsManager.setRequestConfiguration(new RequestConfigurationParcel());
                    settingManager.adsManager.initialize();
                    settingManager.adsManager.setWrappedValue(null, new ObjectWrapper<>(null));
                    Flags.initialize(this);
                    // When the INIT_FUNCTIONALITY flag reads false and the version string does not
                    // end in 0, initialization is logged as unavailable and initializationStatus
                    // is replaced by a StartupState built from the manager.
                    if (!AdsClient.INSTANCE.flags.read(Flags.INIT_FUNCTIONALITY).booleanValue() && !settingManager.getVersionString().endsWith("0")) {
                        AdsLogger.info("Google Mobile Ads SDK initialization functionality unavailable for this session. Ad requests can be made at any time.");
                        settingManager.initializationStatus = new StartupState(settingManager);
                    }
                } catch (RemoteException e) {
                    AdsLogger.error("MobileAdsSettingManager initialization failed", e);
                }
            }
        }

        drawerLayout = findViewById(R.id.mainLayout);

        // Default sign-in options with the web client id as server client id
        GoogleSignInOptions defaultOptions = GoogleSignInOptions.DEFAULT_SIGN_IN;
        Objects.requireNonNull(defaultOptions, "null reference");
        HashSet<Scope> scopes = new HashSet<>(defaultOptions.scopes);
        boolean serverAuthCodeRequested = defaultOptions.serverAuthCodeRequested;
        boolean forceCodeForRefreshToken = defaultOptions.forceCodeForRefreshToken;
        String serverClientId = defaultOptions.serverClientId;
        Account account = defaultOptions.account;
        String hostedDomain = defaultOptions.hostedDomain;
        Map<Integer, GoogleSignInOptionsExtensionParcelable> extensions = GoogleSignInOptions.extensionsByType(defaultOptions.extensions);
        String logSessionId = defaultOptions.logSessionId;
        // The web client id must be non-empty, and any server client id already in the defaults
        // must equal it; otherwise the checks throw and onCreate stops.
        String webClientId = getString(R.string.default_web_client_id);
        com.google.android.gms.common.internal.f_2.e(webClientId);
        com.google.android.gms.common.internal.f_2.b(serverClientId == null || serverClientId.equals(webClientId),
                "two different server client ids provided");
        scopes.add(GoogleSignInOptions.SCOPE_EMAIL);
        // Games-lite is dropped only when the full games scope is also present.
        if (scopes.contains(GoogleSignInOptions.SCOPE_GAMES)) {
            Scope scope = GoogleSignInOptions.SCOPE_GAMES_LITE;
            if (scopes.contains(scope)) {
                scopes.remove(scope);
            }
        }
        // The email scope was just added, so scopes is never empty here and openid is always
        // added.
        if (account == null || !scopes.isEmpty()) {
            scopes.add(GoogleSignInOptions.SCOPE_OPEN_ID);
        }
        GoogleSignInOptions googleSignInOptions = new GoogleSignInOptions(3, new ArrayList<>(scopes), account, true,
                serverAuthCodeRequested, forceCodeForRefreshToken, webClientId, hostedDomain, extensions, logSessionId);
        signInHelper = new GoogleSignInClient(this, googleSignInOptions);

        // Inflated with a null parent, so the root layout params in the layout file are not
        // applied; the popup size is set to wrap its content instead.
        popupView = ((LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE)).inflate(R.layout.popup_premium, null);
        // The final true makes the popup focusable, so it receives key events such as Back while
        // it is shown.
        popupWindow = new PopupWindow(popupView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setAnimationStyle(R.style.AppTheme_PopupAnimation);

        ImageView cancelButton = popupView.findViewById(R.id.premiumPopup_cancelButtonImageView);
        // The popup's cancel icon and the drawer's sign-in button share SignInClickListener and
        // are told apart by the second argument, 0 or 1.
        cancelButton.setOnClickListener(new SignInClickListener(this, 0));
        findViewById(R.id.signInButton).setOnClickListener(new SignInClickListener(this, 1));
        findViewById(R.id.signOutButton).setOnClickListener(new ActionClickListener(this));

        drawerToggle = new PurchaseProcessor(this, drawerLayout, new PurchaseCallback(this));
        // If the package lookup fails, the version text keeps its value from the layout.
        try {
            PackageInfo packageInfo = this.getPackageManager().getPackageInfo(this.getPackageName(), 0);
            TextView versionTextView = findViewById(R.id.versionTextView);
            versionTextView.setText(packageInfo.versionName);
        }
        catch (PackageManager.NameNotFoundException nameNotFoundException) {
            // empty catch block
        }
        navigationView = findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(new DrawerCompleteListener(this, 0));

        this.toolbar = findViewById(R.id.toolbar);
        getDelegate().setSupportActionBar(this.toolbar);
        // onOptionsItemSelected routes the up arrow to onBackPressed, so the arrow follows the
        // same back order.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        adView = findViewById(R.id.adView);
        AdRequest.Builder adRequest = new AdRequest.Builder();
        adView.loadAd(new AdRequest(adRequest));
        // After the banner request is sent, the visibility update is posted with forceHide set to
        // false.
        postAdVisibility(false);

        android.content.SharedPreferences.Editor editor = android.preference.PreferenceManager.getDefaultSharedPreferences(this).edit();
        editor.putBoolean("opened_before", true);
        // apply() writes opened_before in the background on every creation; this flag is only ever
        // set to true here.
        editor.apply();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem){
        if (menuItem.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(menuItem);
    }

    @Override
    public void onBackPressed(){
        // Both lookups give null when the map layout is not in the hierarchy, and the null checks
        // below allow for that.
        ViewGroup checkableInfoView = (ConstraintLayout) findViewById(R.id.map_checkableMarkerInfoLayout);
        ViewGroup customInfoView = (ConstraintLayout) findViewById(R.id.map_customMarkerInfoLayout);
        MapFragment mapFragment = (MapFragment) this.getSupportFragmentManager().findFragmentByTag(MapFragment.TAG);
        DrawerLayout drawerLayout = this.drawerLayout;
        View view = drawerLayout.findDrawerWithGravity(Gravity.START);
        // An open start drawer takes priority; when there is no start drawer,
        // findDrawerWithGravity returns null, which counts as closed.
        if (view != null ? drawerLayout.isDrawerOpen(view) : false) {
            this.drawerLayout.closeDrawer(Gravity.START);
        } else if (mapFragment == null) {
            openMapFragment(true);
            navigationView.setCheckedItem(R.id.nav_map);
        } else {
            ImageView cancelIV;
            // While the map is shown, a visible info panel is closed by clicking its cancel icon,
            // checking the checkable panel first. Back reaches the default dispatcher only when
            // neither panel is visible.
            if (checkableInfoView != null && checkableInfoView.getVisibility() == View.VISIBLE) {
                cancelIV = checkableInfoView.findViewById(R.id.checkableMarker_cancelButtonImageView);
            } else if (customInfoView != null && customInfoView.getVisibility() == View.VISIBLE) {
                cancelIV = customInfoView.findViewById(R.id.customMarker_cancelButtonImageView);
            } else {
                onBackPressedDispatcher.onBackPressed();
                return;
            }
            cancelIV.performClick();
        }
    }

    /**
     * Field initializers run during construction, before onCreate, so openMapFragment always finds
     * this callback set; each loaded interstitial is shown at once over this activity.
     */
    public final InterstitialAdLoadCallback interstitialCallback = new InterstitialAdLoadCallback(){

        @Override
        public void onAdLoaded(Object ad) {
            ((InterstitialAd) ad).show(MainActivity.this);
        }
    };

    public final void updateAdVisibility(){
        Log.d("MainActivity", "[setAdVisibility] premiumUserSignedInOnce " + this.premiumUserSignedInOnce);
        // Premium users have the banner removed from the layout (GONE takes no space) and
        // disabled; other users see it.
        adView.setVisibility((this.premiumUserSignedInOnce) ? View.GONE : View.VISIBLE);
        adView.setEnabled(!this.premiumUserSignedInOnce);
    }

    public final void postAdVisibility(boolean forceHide) {
        // runOnUiThread runs the task immediately on the UI thread and posts it from any other
        // thread, so callers on any thread can use this method; the runnable receives this
        // activity, forceHide and 0.
        runOnUiThread(new AdVisibilityRunnable(this, forceHide, 0));
    }
}
