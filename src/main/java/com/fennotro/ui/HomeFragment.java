/*
 * Drives the home screen: on creation it shows shimmer placeholders and sends a dashboard request,
 * then fills the customer header, notification ticker, a one-time popup, the service grids, the
 * sliders and the refer card from the reply. A single currentState field decides how
 * onValueChanged reads a reply. STATE_HOME parses the dashboard object and then moves to
 * STATE_OFFERS before requesting offers, whose array fills the offer carousel; the social states
 * open a matching link. Parsed services go into the shared HomeActivity.serviceStatus list, which
 * refreshServiceGrids sorts into five grids by type and which the launch routing in
 * openServiceStatus and onFormSubmit searches. onFormSubmit sets the wallet action card and acts
 * once on any pending notification or shortcut flags held in HomeActivity, and callbacks check
 * attachedContext so they do nothing once the fragment is detached.
 */
package com.fennotro.ui;

import app.listeners.SuccessListener;

import com.bumptech.glide.request.RequestOptions;

import app.internal.ApiTask;
import app.internal.MultiTaskHandler;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.EncryptedPostRequest;
import androidx.appcompat.widget.ParsedPostRequest;
import androidx.cardview.widget.CardView;
import androidx.datastore.preferences.protobuf.TextFieldUtils;
import androidx.fragment.app.Fragment;

import app.click.HomeClickListener;
import app.click.HomeServiceClickListener;
import app.network.AppHelper;
import app.network.ApiUrls;
import app.network.CustomerDetails;
import app.network.HtmlImageGetter;
import app.network.ImageGridAdapter;
import app.network.ImageItem;
import app.network.ItemSelectionListener;
import app.network.Label;
import app.network.LogoLoadable;
import app.network.PaymentFormListener;
import app.network.ServiceListAdapter;
import app.network.ServiceStatus;
import common.SubscribeListener;
import app.network.TextPair;
import app.network.ValueChangeListener;
import app.text2.ApiConfig;
import app.text2.FailureHandler;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.facebook.shimmer.ShimmerFrameLayout;
import com.github.islamkhsh.CardSliderViewPager;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.firebase.messaging.FirebaseMessaging;
import com.google.firebase.storage.FirebaseStorage;
import com.google.firebase.storage.StorageReference;
import com.jackandphantom.carouselrecyclerview.CarouselRecyclerview;
import com.fennotro.HomeActivity;
import com.fennotro.NotificationsActivity;
import com.fennotro.R;
import com.fennotro.banking.RequestCriteria;
import com.fennotro.home.MobilePrepaid;
import com.fennotro.home.SelectOperator;
import com.fennotro.home.SelectState;
import com.fennotro.home.SelectVIPNumber;
import com.fennotro.home.add_money.AddMoneyMenu;
import com.fennotro.reports.TransactionHistory;
import com.fennotro.reports.WalletSummary;

import base.AlertBuilder;

import io.github.florent37.shapeofview.shapes.RoundRectView;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import listeners.ClickListener;

import com.bumptech.glide.load.engine.DiskCacheStrategy;

import com.bumptech.glide.request.target.DrawableImageViewTarget;

import ui.ViewHelper;

/**
 * The fragment passes itself to each request and task helper it builds, and the interface methods
 * below are the callbacks those helpers can reach, so every one of them must cope with arriving
 * after the view or context is gone.
 */
public class HomeFragment extends Fragment implements PaymentFormListener, ValueChangeListener, ItemSelectionListener, LogoLoadable {

    /**
     * Bound in onCreateView; customerName shows only the first name from the dashboard reply, and
     * walletBalance text is replaced as given by onItemSelected.
     */
    public TextView notificationTicker, customerName, walletBalance;
    /**
     * Filled by refreshServiceGrids, one per service type value: "1", "2", "4", "3" and "5" in the
     * order the fields are declared.
     */
    public GridLayout primaryServicesGrid, secondaryServicesGrid, tertiaryServicesGrid, quaternaryServicesGrid, quinaryServicesGrid;
    public CarouselRecyclerview offerCarousel;
    /**
     * Static, so it is shared by all instances and holds the view bound by the latest
     * onCreateView; hidden at creation and shown by onFormSubmit when wallet swap or summary is
     * enabled.
     */
    public static CardView actionCard;
    /**
     * primaryGridCard, secondaryGridCard and tertiaryGridCard are hidden when the secondary,
     * tertiary and quinary grids end up empty, in that order; offersCard appears only once an
     * offers reply yields at least one banner.
     */
    public CardView primaryGridCard, secondaryGridCard, tertiaryGridCard, referralCard, rechargeCard, referEarnCard, aepsCard, matmCard, moneyTransferCard, offersCard;
    /**
     * Hidden when the primary grid ends up empty after a refresh.
     */
    public CardView primaryGridParentCard;
    /**
     * Made visible in onCreateView before the dashboard request and hidden only in the STATE_HOME
     * branch of a reply without error, so a failed request leaves the placeholders showing.
     */
    public ShimmerFrameLayout primaryShimmer, servicesShimmer, offersSectionShimmer, offersShimmer, bannerShimmer;
    /**
     * Set in onAttach and cleared in onDetach; callbacks test it before touching views or calling
     * requireContext, which throws IllegalStateException when the fragment is not attached.
     */
    public Context attachedContext;
    /**
     * Copies of the swap and summary flags from onFormSubmit; either one being true makes
     * actionCard visible.
     */
    public Boolean walletEnabled = false, summaryEnabled = false;
    /**
     * Values for currentState, compared with compareTo in onValueChanged to choose how a reply
     * string is parsed.
     */
    public final Integer STATE_HOME = 1, STATE_OFFERS = 2, STATE_INSTAGRAM = 3, STATE_WHATSAPP = 4, STATE_YOUTUBE = 5, STATE_FACEBOOK = 6;
    /**
     * Replaced on each dashboard reply with one Label per notification whose alert_type is exactly
     * "1".
     */
    public ArrayList<Label> notificationList = new ArrayList<>();
    /**
     * Static list backing sliderAdapter; onCreateView swaps in a fresh empty list and each
     * dashboard reply appends one full URL per slider entry.
     */
    public static ArrayList<String> sliderImages = new ArrayList<>();
    public ImageGridAdapter sliderAdapter;
    /**
     * Starts at 0, which matches none of the states, so onValueChanged does nothing with a reply
     * until onCreateView sets STATE_HOME.
     */
    public Integer currentState = 0;
    /**
     * topSliderPager shows the banner images through sliderAdapter; offerSliderPager is given a
     * new adapter on each dashboard reply.
     */
    public CardSliderViewPager topSliderPager, offerSliderPager;
    /**
     * Each of the four social icons gets its own HomeClickListener code in onCreateView.
     */
    public ImageView socialIconFirst, socialIconSecond, socialIconThird, socialIconFourth;

    // Open Service
    public static void openServiceStatus(HomeFragment fragment, ServiceStatus s) {
        // A description that is neither empty nor the literal "null" (which org.json's getString
        // returns for a JSON null) is treated as a URL and opened with ACTION_VIEW; otherwise a
        // screen is chosen from the service id. For example, description "" with id "1" opens
        // MobilePrepaid.
        if (!s.description.equals("") && !s.description.equals("null")) {
            try {
                fragment.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(s.description)));
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            Intent intent;
            // Service id "1" always goes to MobilePrepaid. The two TextFieldUtils.u checks below are tried in
            // this order, and any id that passes none of them falls through to SelectOperator.
            if (s.serviceId.equals(String.valueOf(1))) {
                intent = new Intent(fragment.requireContext(), MobilePrepaid.class);
            } else if (TextFieldUtils.isCode(6, s.serviceId)) {
                intent = new Intent(fragment.requireContext(), SelectState.class);
            } else if (TextFieldUtils.isCode(0, s.serviceId)) {
                intent = new Intent(fragment.requireContext(), SelectVIPNumber.class);
            } else {
                intent = new Intent(fragment.requireContext(), SelectOperator.class);
            }
            // The chosen screen receives the whole ServiceStatus under the "ServiceStatus" key,
            // the same key onFormSubmit and openRequestCriteria use.
            intent.putExtra("ServiceStatus", s);
            fragment.startActivity(intent);
        }
    }

    @Override
    public final void onItemSelected(String item) {
        // Shows the given string exactly as received; no parsing or formatting is applied.
        walletBalance.setText(item);
    }

    // Refresh the Content with Data
    @Override
    public final void onValueChanged(String result, boolean hasError) {
        // An error reply, or any reply arriving after detach, is ignored entirely, leaving
        // shimmers, views and currentState unchanged.
        if (!hasError && attachedContext != null) {
            // STATE_HOME expects the dashboard JSON object. Grids are revealed and all five
            // shimmers hidden before parsing starts, so the switch happens even if the parse then
            // fails.
            if (currentState.compareTo(STATE_HOME) == 0) {
                primaryServicesGrid.setVisibility(View.VISIBLE);
                secondaryServicesGrid.setVisibility(View.VISIBLE);
                tertiaryServicesGrid.setVisibility(View.VISIBLE);
                quaternaryServicesGrid.setVisibility(View.VISIBLE);
                quinaryServicesGrid.setVisibility(View.VISIBLE);
                primaryShimmer.setVisibility(View.GONE);
                offersSectionShimmer.setVisibility(View.GONE);
                servicesShimmer.setVisibility(View.GONE);
                offersShimmer.setVisibility(View.GONE);
                bannerShimmer.setVisibility(View.GONE);

                try {
                    // Reset first so a repeated dashboard reply does not stack duplicate services;
                    // every entry below is appended to this fresh list.
                    HomeActivity.serviceStatus = new ArrayList<>();

                    // Any missing required key throws JSONException, which skips the rest of this
                    // block up to the catch, leaving later sections such as services and sliders
                    // unfilled.
                    JSONObject responseObject = new JSONObject(result);

                    // Customer Details
                    JSONObject customerDetails = responseObject.getJSONObject("customer_details");
                    // first_name, last_name, customer_display_id, mobile and customer_type are
                    // required; getString throws if any one is absent.
                    CustomerDetails customer = new CustomerDetails();
                    customer.firstName = customerDetails.getString("first_name");
                    customer.lastName = customerDetails.getString("last_name");
                    customer.userCode = customerDetails.getString("customer_display_id");
                    customer.mobileNumber = customerDetails.getString("mobile");
                    customer.customerType = customerDetails.getString("customer_type");

                    // Set Customer email if available
                    if (customerDetails.has("email")) {
                        customer.email = customerDetails.getString("email");
                    }

                    // The shop's name, which the QR card shows to payers
                    if (customerDetails.has("business_name")) {
                        customer.displayName = customerDetails.getString("business_name");
                    }

                    // Set Customer Pincode if available
                    if (customerDetails.has("pincode")) {
                        // This stores the value sent by the server.
                        customer.pincode = customerDetails.getString("pincode");
                    }

                    // Save the data to session, keeping the wallet the balance reply set
                    customer.walletBalance = AppHelper.session.walletBalance;
                    // Replaces the shared session object, so any field not set above holds
                    // whatever a new CustomerDetails starts with.
                    AppHelper.session = customer;

                    // Set User id in crashlytics report
                    FirebaseCrashlytics.getInstance().setUserId(AppHelper.session.userCode);

                    // Set custom keys for more details
                    FirebaseCrashlytics.getInstance().setCustomKey("user_name", AppHelper.session.firstName + " " + AppHelper.session.lastName);

                    // Subscribe notification
                    FirebaseMessaging.getInstance().subscribeToTopic(AppHelper.getCategoryCode(AppHelper.session)).addOnCompleteListener(new SubscribeListener());

                    // The header greets by first name only.
                    customerName.setText(AppHelper.session.firstName);

                    // DMT Status
                    if (customerDetails.has("money_transfer_status")) {
                        // A status flag counts as enabled only for the exact string "1"; "0",
                        // "true" or an empty value all yield false.
                        Boolean status = customerDetails.getString("money_transfer_status").equals("1");
                        ServiceStatus service = new ServiceStatus("DMT", status);
                        // The DMT, AePS and MATM entries use the two-argument ServiceStatus
                        // constructor and are added only when their key is present in
                        // customer_details.
                        HomeActivity.serviceStatus.add(service);
                    }

                    // AePS Status
                    if (customerDetails.has("aeps_status")) {
                        Boolean status = customerDetails.getString("aeps_status").equals("1");
                        ServiceStatus service = new ServiceStatus("AePS", status);
                        HomeActivity.serviceStatus.add(service);
                    }

                    // MATM Status
                    if (customerDetails.has("matm_status")) {
                        Boolean status = customerDetails.getString("matm_status").equals("1");
                        ServiceStatus service = new ServiceStatus("MATM", status);
                        HomeActivity.serviceStatus.add(service);
                    }

                    // imageURL ends up holding the html_code of the last notification whose
                    // alert_type is not "1"; earlier ones are overwritten, and with none it stays
                    // empty so showImageDialog shows nothing.
                    String notificationText = "", imageURL = "";

                    // Notifications
                    JSONArray notifications = responseObject.getJSONArray("notifications");
                    // Rebuilt on each reply and then published as AppHelper.cachedNotifications,
                    // which the ticker text is built from.
                    notificationList = new ArrayList<>();
                    for (int i = 0; i < notifications.length(); i++) {
                        JSONObject notification = notifications.getJSONObject(i);
                        if (notification.getString("alert_type").equals("1")) {
                            Label item = new Label();
                            item.value = notification.getString("html_code");
                            notificationList.add(item);
                        } else {
                            imageURL = notification.getString("html_code");
                        }
                    }
                    AppHelper.cachedNotifications = notificationList;

                    // Joins the cached notifications' HTML with five tabs between items and
                    // nothing before the first: values "A" and "B" give "A\t\t\t\t\tB", and an
                    // empty list gives an empty ticker.
                    for (int i = 0; i < AppHelper.cachedNotifications.size(); i++) {
                        if (!notificationText.equals("")) {
                            notificationText += "\t\t\t\t\t";
                        }
                        notificationText += ((Label) AppHelper.cachedNotifications.get(i)).value;
                    }

                    try {
                        // Rendered as HTML, with HtmlImageGetter supplying inline images for the
                        // ticker; API 24 and above use the overload taking flags, older versions
                        // the legacy one. A failure here is printed and does not stop the parsing
                        // that follows.
                        Context context = requireContext();
                        TextView ticker = notificationTicker;
                        HtmlImageGetter imageGetter = new HtmlImageGetter(context, ticker);
                        notificationTicker.setText(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N ? Html.fromHtml(notificationText, Html.FROM_HTML_MODE_LEGACY, imageGetter, null) : Html.fromHtml(notificationText, imageGetter, null));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    // Show Dialog Image
                    if (HomeActivity.isActive) {
                        // Shown only while HomeActivity.isActive is true, and showImageDialog
                        // clears that flag once it shows a popup. The "show_image" preference
                        // defaults to showing: a missing key or true shows it, an explicit false
                        // suppresses it.
                        SharedPreferences imagePref = requireContext().getSharedPreferences("image_pref", Context.MODE_PRIVATE);
                        if (!imagePref.contains("show_image") || imagePref.getBoolean("show_image", false)) {
                            showImageDialog(imageURL);
                        }
                    }

                    // Services
                    JSONArray services = responseObject.getJSONArray("services");
                    // Each display name follows the app language: "hi" reads hindi_name, "mr"
                    // reads marathi_name, anything else reads service. All seven keys are
                    // required, so one incomplete entry aborts the rest of the whole parse.
                    for (int i = 0; i < services.length(); i++) {
                        JSONObject serviceData = services.getJSONObject(i);

                        String serviceName;

                        if (AppHelper.getAppLanguage(requireContext()).equals("hi")) {
                            serviceName = serviceData.getString("hindi_name");
                        } else if (AppHelper.getAppLanguage(requireContext()).equals("mr")) {
                            serviceName = serviceData.getString("marathi_name");
                        } else {
                            serviceName = serviceData.getString("service");
                        }
                        Boolean status = serviceData.getString("status").equals("1");
                        String serviceId = serviceData.getString("service_id");
                        String serviceImage = serviceData.getString("image");
                        String serviceType = serviceData.getString("app_type");
                        String serviceTag = serviceData.getString("tag");
                        String serviceDescription = serviceData.getString("link");

                        // app_type becomes the type refreshServiceGrids uses to pick a grid, tag
                        // becomes the badge text, and link becomes the description that decides
                        // between opening a URL and launching a screen.
                        ServiceStatus service = new ServiceStatus(serviceName, status, serviceId, serviceImage, serviceType, serviceTag, serviceDescription);
                        HomeActivity.serviceStatus.add(service);
                    }

                    // Load the Services
                    refreshServiceGrids();

                    // Refer & Earn
                    JSONObject referEarn = responseObject.getJSONObject("refer_earn");
                    // Added after refreshServiceGrids has run, so this entry is in the shared list
                    // but takes no part in building the grids during this pass.
                    Boolean status = referEarn.getString("status").equals("1");
                    ServiceStatus service = new ServiceStatus("Refer & Earn", status);
                    HomeActivity.serviceStatus.add(service);

                    // Card visibility follows ServiceStatus.findStatus for the "Refer & Earn" name
                    // in the shared list.
                    if (ServiceStatus.findStatus("Refer & Earn", HomeActivity.serviceStatus)) {
                        referralCard.setVisibility(View.VISIBLE);
                    } else {
                        referralCard.setVisibility(View.GONE);
                    }

                    // Slider
                    JSONArray sliders = responseObject.getJSONArray("sliders");
                    // Appends full URLs (sliderBaseUrl plus slider_image) to the static list
                    // behind sliderAdapter and then notifies that adapter; the list is emptied
                    // only in onCreateView, not here.
                    for (int i = 0; i < sliders.length(); i++) {
                        JSONObject slider = sliders.getJSONObject(i);
                        String imageUrl = ApiConfig.sliderBaseUrl + slider.getString("slider_image");
                        sliderImages.add(imageUrl);
                    }
                    sliderAdapter.notifyDataSetChanged();

                    // Offer Sliders
                    ArrayList<TextPair> imageList = new ArrayList<>();
                    // Each offer slider becomes a TextPair with the full image URL as first and
                    // its click-through url as second; the new adapter replaces whatever the pager
                    // held before.
                    JSONArray imageArray = responseObject.getJSONArray("offer_sliders");
                    for (int i = 0; i < imageArray.length(); i++) {
                        JSONObject imageItem = imageArray.getJSONObject(i);
                        String image = imageItem.getString("slider_image");
                        String url = imageItem.getString("url");

                        String imageUrl = ApiConfig.sliderBaseUrl + image;

                        TextPair item = new TextPair();
                        item.first = imageUrl;
                        item.second = url;
                        imageList.add(item);
                    }
                    // Built with grid_layout_slider and 0 as its second argument, unlike the
                    // banner adapter in onCreateView, which uses grid_layout_sliders and 1.
                    ImageGridAdapter adapter = new ImageGridAdapter(R.layout.grid_layout_slider, 0, requireContext(), imageList);
                    offerSliderPager.setAdapter(adapter);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Outside the try, so the options menu is rebuilt even when parsing failed.
                requireActivity().invalidateOptionsMenu();

                // List all files in Firebase Storage
                try {
                    // Lists the root of the default Firebase Storage bucket asynchronously; the
                    // outcome goes to SuccessListener or FailureHandler, each given this fragment
                    // and its own code. Exceptions while setting this up are only printed.
                    FirebaseStorage storage = FirebaseStorage.getInstance();
                    StorageReference storageReference = storage.getReference();
                    storageReference.listAll().addOnSuccessListener(new SuccessListener(this, 15)).addOnFailureListener(new FailureHandler(this, 16));
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // Switched before the offers request is sent so that its reply is read by the
                // STATE_OFFERS branch; this also runs when the dashboard parse failed, since the
                // catch above only prints.
                currentState = STATE_OFFERS;

                // Fetch offers
                HashMap<String, String> offerRequest = new HashMap<>();
                // The offers request carries an empty body.
                new EncryptedPostRequest(requireContext(), requireActivity(), ApiUrls.offersUrl, offerRequest, HomeFragment.this, false).send();

                ApiTask requestCriteria = new ApiTask(requireContext(), requireActivity(), HomeFragment.this, true, 7);
                requestCriteria.showActionMenu();
            } else if (currentState.compareTo(STATE_OFFERS) == 0) {
                // STATE_OFFERS expects a JSON array of banners, each needing all seven keys; a bad
                // entry or bad array ends the loop in the catch, keeping the banners read before
                // it.
                ArrayList<ImageItem> bannerList = new ArrayList<>();
                JSONArray banners;
                try {
                    banners = new JSONArray(result);

                    for (int i = 0; i < banners.length(); i++) {
                        JSONObject banner = banners.getJSONObject(i);
                        String thumbnail = banner.getString("thumbnail_img");
                        String type = banner.getString("offer_type");
                        String serviceId = banner.getString("service_id");
                        String service = banner.getString("service");
                        String menu = banner.getString("type");
                        String message = banner.getString("message");
                        String description = banner.getString("description");

                        ImageItem item = new ImageItem(thumbnail, message, description, serviceId, service, menu, type);
                        bannerList.add(item);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // The carousel adapter is filled by assigning its fields directly; items, context,
                // layout and gradient orientations are all set before it is attached to the
                // carousel.
                Context context = requireContext();
                ServiceListAdapter adapter = new ServiceListAdapter();
                adapter.items = bannerList;
                adapter.context = context;
                adapter.layoutId = R.layout.grid_layout_banner;
                // Eight gradient directions in a fixed order. They are added after the list is
                // assigned, which still reaches the adapter because its field refers to this same
                // list object.
                ArrayList<GradientDrawable.Orientation> orientations = new ArrayList<>();
                adapter.orientations = orientations;
                orientations.add(GradientDrawable.Orientation.TOP_BOTTOM);
                orientations.add(GradientDrawable.Orientation.TR_BL);
                orientations.add(GradientDrawable.Orientation.RIGHT_LEFT);
                orientations.add(GradientDrawable.Orientation.BR_TL);
                orientations.add(GradientDrawable.Orientation.BOTTOM_TOP);
                orientations.add(GradientDrawable.Orientation.BL_TR);
                orientations.add(GradientDrawable.Orientation.LEFT_RIGHT);
                orientations.add(GradientDrawable.Orientation.TL_BR);
                // Infinite and flat modes are applied after the adapter is set, on every offers
                // reply.
                offerCarousel.setAdapter(adapter);
                offerCarousel.setInfinite(true);
                offerCarousel.setFlat(true);

                // offersCard was hidden in onCreateView and is shown only here, so an empty or
                // unparseable offers reply leaves it hidden.
                if (bannerList.size() > 0) {
                    offersCard.setVisibility(View.VISIBLE);
                }
            } else if (currentState.compareTo(STATE_YOUTUBE) == 0) {
                // The four social states read the reply as an array of objects with media and
                // link, opening the first link whose media matches the given name.
                openSocialLink(result, "Youtube");
            } else if (currentState.compareTo(STATE_FACEBOOK) == 0) {
                openSocialLink(result, "Facebook");
            } else if (currentState.compareTo(STATE_INSTAGRAM) == 0) {
                openSocialLink(result, "Instagram");
            } else if (currentState.compareTo(STATE_WHATSAPP) == 0) {
                openSocialLink(result, "Whatsapp");
            }
        }
    }

    /**
     * Sets actionCard visibility from swapStatus and walletSummaryStatus, then acts on at most one
     * pending launch request held in HomeActivity's static fields and clears those fields.
     */
    @Override
    public final void onFormSubmit(Boolean walletStatus, Boolean rechargeStatus, Boolean matmStatus, Boolean aepsStatus, Boolean walletSummaryStatus, Boolean registrationStatus, Boolean uuidStatus, Boolean swapStatus, String itemName, String itemValue, String additionalItem, String channel, String channelId, String hsn, Boolean gstStatus, Boolean usdtAEPrice, Boolean usdtRate, Boolean usdtStatus, Boolean gstIncluded, String bankName, String usdtFee, String aePayout, String referralBalance, String glp, Boolean isMATMEnabled, String tid, Boolean enabledBusinessOutlet, String devSummary) {
        // When detached, nothing runs and the HomeActivity flags keep their values, since the
        // reset at the end sits inside this check.
        if (attachedContext != null) {
            walletEnabled = swapStatus;
            summaryEnabled = walletSummaryStatus;

            if (walletEnabled || summaryEnabled) {
                actionCard.setVisibility(View.VISIBLE);
            } else {
                actionCard.setVisibility(View.GONE);
            }

            // Handle all the incoming intent type
            if (HomeActivity.isNotification) {
                // A pending notification launch takes precedence over any shortcut. shortcutType
                // values 1, 3, 4, 5 and 6 each have a branch; 2 or any other positive value opens
                // nothing but is still cleared below.
                startActivity(new Intent(requireContext(), NotificationsActivity.class));
            } else if (HomeActivity.shortcutType > 0) {
                if (HomeActivity.shortcutType == 1) {
                    startActivity(new Intent(requireContext(), AddMoneyMenu.class));
                } else if (HomeActivity.shortcutType == 3) {
                    startActivity(new Intent(requireContext(), TransactionHistory.class));
                } else if (HomeActivity.shortcutType == 4) {
                    startActivity(new Intent(requireContext(), WalletSummary.class));
                } else if (HomeActivity.shortcutType == 5) {
                    // Depends on the visibility set at the top of this method: with swap and
                    // summary both off, the card is hidden and the invalid-request toast shows
                    // instead of a click.
                    if (actionCard.getVisibility() == View.VISIBLE) {
                        actionCard.performClick();
                    } else {
                        AppHelper.showStatusToast(requireContext(), 1, getResources().getString(R.string.invalid_request));
                    }
                } else if (HomeActivity.shortcutType == 6) {
                    // An empty serviceId does nothing. Otherwise the first service whose id equals
                    // HomeActivity.serviceId is taken; if the shared list has no match, or the
                    // match is disabled, the invalid-request toast shows.
                    if (!HomeActivity.serviceId.equals("")) {
                        ServiceStatus service = null;
                        for (ServiceStatus item : HomeActivity.serviceStatus) {
                            if (item.serviceId.equals(HomeActivity.serviceId)) {
                                service = item;
                                break;
                            }
                        }
                        if (service != null && service.status) {
                            // Same routing as openServiceStatus: a description other than empty or
                            // "null" opens as a link, otherwise id "1" goes to MobilePrepaid, the
                            // two TextFieldUtils checks pick SelectState or SelectVIPNumber, and
                            // every other id goes to SelectOperator.
                            if (!service.description.equals("") && !service.description.equals("null")) {
                                try {
                                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(service.description)));
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            } else {
                                Intent intent;
                                if (service.serviceId.equals(String.valueOf(1))) {
                                    intent = new Intent(requireContext(), MobilePrepaid.class);
                                } else if (TextFieldUtils.isCode(6, service.serviceId)) {
                                    intent = new Intent(requireContext(), SelectState.class);
                                } else if (TextFieldUtils.isCode(0, service.serviceId)) {
                                    intent = new Intent(requireContext(), SelectVIPNumber.class);
                                } else {
                                    intent = new Intent(requireContext(), SelectOperator.class);
                                }
                                intent.putExtra("ServiceStatus", service);
                                startActivity(intent);
                            }
                        } else {
                            AppHelper.showStatusToast(requireContext(), 1, getResources().getString(R.string.invalid_request));
                        }
                    }
                }
            }
            // Cleared on every attached call whichever branch ran, so a notification or shortcut
            // launch is acted on once.
            HomeActivity.isNotification = false;
            HomeActivity.shortcutType = 0;
            HomeActivity.serviceId = "";
        }
    }

    @Override
    public final void onDone() {
        // Skipped when detached, because requireContext and requireActivity would throw; the
        // request otherwise carries an empty body and code 9.
        if (attachedContext != null) {
            new ParsedPostRequest(requireContext(), requireActivity(), ApiUrls.homeUrl, new HashMap<>(), HomeFragment.this, true, 9).send();
        }
    }

    // Refresh the Grid View
    public final void refreshServiceGrids() {
        // Rebuilds all five grids from HomeActivity.serviceStatus, placing each enabled service by
        // its type: "1" primary, "2" secondary, "4" tertiary, "3" quaternary, "5" quinary. Each
        // grid is emptied first, so a second call replaces rather than adds tiles. The single
        // outer catch means an exception in one grid stops the grids after it.
        try {
            // Primary Grid View
            primaryServicesGrid.removeAllViews();
            // Disabled services and services of other types are skipped; tile order follows the
            // shared list.
            for (ServiceStatus item : HomeActivity.serviceStatus) {
                Boolean status = item.status;
                String tag = item.tag;
                if (status && item.type.equals("1")) {
                    View view = LayoutInflater.from(requireContext()).inflate(R.layout.grid_layout_services, null);
                    ImageView imageView = view.findViewById(R.id.imgLogo);
                    TextView labelView = view.findViewById(R.id.txtName);
                    RoundRectView badgeView = view.findViewById(R.id.badgeView);
                    TextView badgeLabelView = view.findViewById(R.id.badgeLabel);

                    // A tag other than empty or "null" shows as a badge; otherwise the badge is
                    // made INVISIBLE, which still keeps its space in the tile.
                    if (!tag.equals("") && !tag.equals("null")) {
                        badgeView.setVisibility(View.VISIBLE);
                        badgeLabelView.setText(tag);
                    } else {
                        badgeView.setVisibility(View.INVISIBLE);
                    }

                    // Load the properties
                    String url = ApiUrls.imageBaseUrl + item.image;
                    // The image path is joined to ApiUrls.imageBaseUrl, and the label shows the
                    // language-specific name chosen during parsing.
                    AppHelper.loadImage(requireContext(), imageView, url);
                    labelView.setText(item.serviceName);

                    // Each grid passes its own index to HomeServiceClickListener: 0 here, then 1
                    // to 4 in the grids below.
                    view.setOnClickListener(new HomeServiceClickListener(this, item, 0));

                    AppHelper.setTouchListeners(view);
                    ViewHelper.applyClickFeedback(view);

                    // UNDEFINED position lets GridLayout put each tile in the next free cell, and
                    // FILL with weight 1 shares spare width equally among the columns.
                    GridLayout.LayoutParams param = new GridLayout.LayoutParams();
                    param.columnSpec = GridLayout.spec(GridLayout.UNDEFINED, GridLayout.FILL, 1f);
                    primaryServicesGrid.addView(view, param);
                }
            }
            // An empty primary grid hides its parent card; nothing in this method shows the card
            // again.
            if (primaryServicesGrid.getChildCount() == 0) {
                primaryGridParentCard.setVisibility(View.GONE);
            }

            // Secondary Grid View
            secondaryServicesGrid.removeAllViews();
            for (ServiceStatus item : HomeActivity.serviceStatus) {
                Boolean status = item.status;
                String tag = item.tag;
                // Secondary tiles take type "2".
                if (status && item.type.equals("2")) {
                    View view = LayoutInflater.from(requireContext()).inflate(R.layout.grid_layout_services, null);
                    ImageView imageView = view.findViewById(R.id.imgLogo);
                    TextView labelView = view.findViewById(R.id.txtName);
                    RoundRectView badgeView = view.findViewById(R.id.badgeView);
                    TextView badgeLabelView = view.findViewById(R.id.badgeLabel);

                    if (!tag.equals("") && !tag.equals("null")) {
                        badgeView.setVisibility(View.VISIBLE);
                        badgeLabelView.setText(tag);
                    } else {
                        badgeView.setVisibility(View.INVISIBLE);
                    }

                    // Load the properties
                    String url = ApiUrls.imageBaseUrl + item.image;
                    AppHelper.loadImage(requireContext(), imageView, url);
                    labelView.setText(item.serviceName);

                    view.setOnClickListener(new HomeServiceClickListener(this, item, 1));

                    AppHelper.setTouchListeners(view);
                    ViewHelper.applyClickFeedback(view);

                    GridLayout.LayoutParams param = new GridLayout.LayoutParams();
                    param.columnSpec = GridLayout.spec(GridLayout.UNDEFINED, GridLayout.FILL, 1f);
                    secondaryServicesGrid.addView(view, param);
                }
            }
            // An empty secondary grid hides primaryGridCard; the card names run one step behind
            // the grid names.
            if (secondaryServicesGrid.getChildCount() == 0) {
                primaryGridCard.setVisibility(View.GONE);
            }

            // Tertiary Grid View
            tertiaryServicesGrid.removeAllViews();
            for (ServiceStatus item : HomeActivity.serviceStatus) {
                Boolean status = item.status;
                String tag = item.tag;
                // Tertiary tiles take type "4", not "3".
                if (status && item.type.equals("4")) {
                    View view = LayoutInflater.from(requireContext()).inflate(R.layout.grid_layout_services, null);
                    ImageView imageView = view.findViewById(R.id.imgLogo);
                    TextView labelView = view.findViewById(R.id.txtName);
                    RoundRectView badgeView = view.findViewById(R.id.badgeView);
                    TextView badgeLabelView = view.findViewById(R.id.badgeLabel);

                    if (!tag.equals("") && !tag.equals("null")) {
                        badgeView.setVisibility(View.VISIBLE);
                        badgeLabelView.setText(tag);
                    } else {
                        badgeView.setVisibility(View.INVISIBLE);
                    }

                    // Load the properties
                    String url = ApiUrls.imageBaseUrl + item.image;
                    AppHelper.loadImage(requireContext(), imageView, url);
                    labelView.setText(item.serviceName);

                    view.setOnClickListener(new HomeServiceClickListener(this, item, 2));

                    AppHelper.setTouchListeners(view);
                    ViewHelper.applyClickFeedback(view);

                    GridLayout.LayoutParams param = new GridLayout.LayoutParams();
                    param.columnSpec = GridLayout.spec(GridLayout.UNDEFINED, GridLayout.FILL, 1f);
                    tertiaryServicesGrid.addView(view, param);
                }
            }
            // An empty tertiary grid hides secondaryGridCard.
            if (tertiaryServicesGrid.getChildCount() == 0) {
                secondaryGridCard.setVisibility(View.GONE);
            }

            // Quaternary Grid View
            quaternaryServicesGrid.removeAllViews();
            for (ServiceStatus item : HomeActivity.serviceStatus) {
                Boolean status = item.status;
                String tag = item.tag;
                // Quaternary tiles take type "3" and use the video tile layout; this grid is
                // followed by no card-hiding check.
                if (status && item.type.equals("3")) {
                    View view = LayoutInflater.from(requireContext()).inflate(R.layout.grid_layout_services_video, null);
                    ImageView imageView = view.findViewById(R.id.imgLogo);
                    TextView labelView = view.findViewById(R.id.txtName);
                    RoundRectView badgeView = view.findViewById(R.id.badgeView);
                    TextView badgeLabelView = view.findViewById(R.id.badgeLabel);

                    if (!tag.equals("") && !tag.equals("null")) {
                        badgeView.setVisibility(View.VISIBLE);
                        badgeLabelView.setText(tag);
                    } else {
                        badgeView.setVisibility(View.INVISIBLE);
                    }

                    // Load the properties
                    String url = ApiUrls.imageBaseUrl + item.image;
                    AppHelper.loadImage(requireContext(), imageView, url);
                    labelView.setText(item.serviceName);

                    view.setOnClickListener(new HomeServiceClickListener(this, item, 3));

                    AppHelper.setTouchListeners(view);
                    ViewHelper.applyClickFeedback(view);

                    GridLayout.LayoutParams param = new GridLayout.LayoutParams();
                    param.columnSpec = GridLayout.spec(GridLayout.UNDEFINED, GridLayout.FILL, 1f);
                    quaternaryServicesGrid.addView(view, param);
                }
            }

            // Quinary Grid View
            quinaryServicesGrid.removeAllViews();
            for (ServiceStatus item : HomeActivity.serviceStatus) {
                Boolean status = item.status;
                String tag = item.tag;
                // Quinary tiles take type "5".
                if (status && item.type.equals("5")) {
                    View view = LayoutInflater.from(requireContext()).inflate(R.layout.grid_layout_services, null);
                    ImageView imageView = view.findViewById(R.id.imgLogo);
                    TextView labelView = view.findViewById(R.id.txtName);
                    RoundRectView badgeView = view.findViewById(R.id.badgeView);
                    TextView badgeLabelView = view.findViewById(R.id.badgeLabel);

                    if (!tag.equals("") && !tag.equals("null")) {
                        badgeView.setVisibility(View.VISIBLE);
                        badgeLabelView.setText(tag);
                    } else {
                        badgeView.setVisibility(View.INVISIBLE);
                    }

                    // Load the properties
                    String url = ApiUrls.imageBaseUrl + item.image;
                    AppHelper.loadImage(requireContext(), imageView, url);
                    labelView.setText(item.serviceName);

                    view.setOnClickListener(new HomeServiceClickListener(this, item, 4));

                    AppHelper.setTouchListeners(view);
                    ViewHelper.applyClickFeedback(view);

                    GridLayout.LayoutParams param = new GridLayout.LayoutParams();
                    param.columnSpec = GridLayout.spec(GridLayout.UNDEFINED, GridLayout.FILL, 1f);
                    quinaryServicesGrid.addView(view, param);
                }
            }
            // An empty quinary grid hides tertiaryGridCard.
            if (quinaryServicesGrid.getChildCount() == 0) {
                tertiaryGridCard.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Binds views, prepares the banner slider and click listeners, then shows shimmer placeholders
     * and sends the dashboard request, with currentState set to STATE_HOME before it goes out.
     */
    @Nullable
    @Override
    public final View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_home, container, false);
        primaryServicesGrid = root.findViewById(R.id.primaryGrid);
        secondaryServicesGrid = root.findViewById(R.id.secondaryGrid);
        tertiaryServicesGrid = root.findViewById(R.id.tertiaryGrid);
        quaternaryServicesGrid = root.findViewById(R.id.quaternaryGrid);
        quinaryServicesGrid = root.findViewById(R.id.quinaryGrid);
        actionCard = root.findViewById(R.id.actionCard);
        notificationTicker = root.findViewById(R.id.txtNotificationTicker);
        customerName = root.findViewById(R.id.txtCustomerName);
        walletBalance = root.findViewById(R.id.txtWalletAmount);
        offerCarousel = root.findViewById(R.id.cvpOffers);
        primaryGridCard = root.findViewById(R.id.primaryGridCard);
        primaryGridParentCard = root.findViewById(R.id.primaryGridParentCard);
        secondaryGridCard = root.findViewById(R.id.secondaryGridCard);
        tertiaryGridCard = root.findViewById(R.id.tertiaryGridCard);
        referEarnCard = root.findViewById(R.id.referEarnCard);
        referralCard = root.findViewById(R.id.referralCard);
        rechargeCard = root.findViewById(R.id.rechargeCard);
        offersCard = root.findViewById(R.id.offersCard);
        primaryShimmer = root.findViewById(R.id.primaryShimmer);
        servicesShimmer = root.findViewById(R.id.servicesShimmer);
        offersShimmer = root.findViewById(R.id.offersShimmer);
        offersSectionShimmer = root.findViewById(R.id.offersSectionShimmer);
        bannerShimmer = root.findViewById(R.id.bannerShimmer);
        topSliderPager = root.findViewById(R.id.vp_parent_card);
        offerSliderPager = root.findViewById(R.id.vp_offers_card);
        moneyTransferCard = root.findViewById(R.id.moneyTransferCard);
        aepsCard = root.findViewById(R.id.aepsCard);
        matmCard = root.findViewById(R.id.matmCard);
        socialIconFirst = root.findViewById(R.id.imgFirstSocialIcon);
        socialIconSecond = root.findViewById(R.id.imgSecondSocialIcon);
        socialIconThird = root.findViewById(R.id.imgThirdSocialIcon);
        socialIconFourth = root.findViewById(R.id.imgFourthSocialIcon);

        // Set up the adapter for Banner Slider
        sliderImages = new ArrayList<>();
        // sliderImages is replaced with a new empty list before the adapter is built on it, so
        // each new view starts with no banners until a dashboard reply appends them.
        sliderAdapter = new ImageGridAdapter(R.layout.grid_layout_sliders, 1, requireContext(), sliderImages);
        topSliderPager.setAdapter(sliderAdapter);

        // Both start hidden: actionCard until onFormSubmit enables it, offersCard until an offers
        // reply yields banners.
        actionCard.setVisibility(View.GONE);
        offersCard.setVisibility(View.GONE);

        // Listeners
        moneyTransferCard.setOnClickListener(new HomeClickListener(this, 3));
        aepsCard.setOnClickListener(new HomeClickListener(this, 4));
        actionCard.setOnClickListener(new HomeClickListener(this, 5));
        matmCard.setOnClickListener(new HomeClickListener(this, 6));
        notificationTicker.setOnClickListener(new HomeClickListener(this, 7));
        referEarnCard.setOnClickListener(new HomeClickListener(this, 8));
        rechargeCard.setOnClickListener(new HomeClickListener(this, 9));
        referralCard.setOnClickListener(new HomeClickListener(this, 10));
        // A TextView with marquee ellipsizing scrolls only while it is selected.
        notificationTicker.setSelected(true);
        socialIconFirst.setOnClickListener(new HomeClickListener(this, 11));
        socialIconSecond.setOnClickListener(new HomeClickListener(this, 0));
        socialIconThird.setOnClickListener(new HomeClickListener(this, 1));
        socialIconFourth.setOnClickListener(new HomeClickListener(this, 2));

        ViewHelper.applyClickFeedback(notificationTicker, moneyTransferCard, aepsCard, actionCard, matmCard, rechargeCard, referEarnCard, referralCard);

        // Must be set before the request below is sent so the dashboard reply is parsed by the
        // STATE_HOME branch of onValueChanged.
        currentState = STATE_HOME;
        HashMap<String, String> request = new HashMap<>();
        // Grids stay hidden and shimmers stay visible until a dashboard reply without error
        // reverses both.
        primaryServicesGrid.setVisibility(View.GONE);
        secondaryServicesGrid.setVisibility(View.GONE);
        tertiaryServicesGrid.setVisibility(View.GONE);
        quaternaryServicesGrid.setVisibility(View.GONE);
        quinaryServicesGrid.setVisibility(View.GONE);
        primaryShimmer.setVisibility(View.VISIBLE);
        servicesShimmer.setVisibility(View.VISIBLE);
        offersShimmer.setVisibility(View.VISIBLE);
        offersSectionShimmer.setVisibility(View.VISIBLE);
        bannerShimmer.setVisibility(View.VISIBLE);
        // The dashboard request carries an empty body.
        new EncryptedPostRequest(requireContext(), requireActivity(), ApiUrls.dashboardUrl, request, this, false).send();
        return root;
    }

    // Show Image Dialog
    public final void showImageDialog(String imageURL) {
        // An empty name shows nothing and leaves HomeActivity.isActive unchanged; otherwise the
        // name is appended to ApiConfig.popupBaseUrl to form the image URL.
        try {
            if (!imageURL.equals("")) {
                String url = ApiConfig.popupBaseUrl + imageURL;
                AlertBuilder builder = new AlertBuilder(requireContext());
                View popupView = LayoutInflater.from(requireContext()).inflate(R.layout.dialog_popup_image, null);
                View imgClose = popupView.findViewById(R.id.imgClose);
                ImageView imgPopup = popupView.findViewById(R.id.imgLogo);

                // DiskCacheStrategy.ALL makes Glide cache both the downloaded data and the decoded
                // result, so the same popup URL can later load from disk.
                RequestOptions options = new RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL);
                RequestBuilder requestBuilder = Glide.with(HomeFragment.this).load(url).apply(options);
                requestBuilder.into(new DrawableImageViewTarget(imgPopup));

                builder.setView(popupView);
                // Not cancelable, so back presses and outside taps do not close it; imgClose,
                // whose ClickListener receives the dialog, is the way out.
                builder.setCancelable(false);
                Dialog dialog = builder.create();
                // A transparent window background means only the popup layout is drawn, without
                // the default dialog frame.
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                dialog.show();

                // Handle on-click listeners
                imgClose.setOnClickListener(new ClickListener(8, HomeFragment.this, dialog));

                ViewHelper.applyClickFeedback(imgClose);

                // Cleared after showing, so the isActive check in onValueChanged keeps later
                // dashboard replies from opening the popup again while the flag stays false.
                HomeActivity.isActive = false;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final void openRequestCriteria(ServiceStatus service) {
        // Uses the same "ServiceStatus" extra key as the other launch paths in this class.
        Intent intent = new Intent(requireContext(), RequestCriteria.class);
        intent.putExtra("ServiceStatus", service);
        startActivity(intent);
    }

    public final void openSocialLink(String result, String name) {
        // Parses result as a JSON array and opens the link of the first entry whose media equals
        // name, compared case-sensitively; no match opens nothing, and a parse error or a link no
        // app can open is only printed.
        try {
            JSONArray links = new JSONArray(result);
            for (int i = 0; i < links.length(); i++) {
                JSONObject info = links.getJSONObject(i);
                if (info.getString("media").equals(name)) {
                    String link = info.getString("link");
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(link)));
                    break;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public final void onAttach(@NonNull Context context) {
        // Keeps the attaching context for the attachedContext checks in the callbacks.
        super.onAttach(context);
        attachedContext = context;
    }

    @Override
    public final void onDetach() {
        // Clearing it makes later callbacks skip their work instead of failing inside
        // requireContext.
        super.onDetach();
        attachedContext = null;
    }

    @Override
    public final void onResume() {
        // Runs on every resume, not only the first, so the auth flow task with code 5 starts each
        // time the fragment comes back to the foreground.
        super.onResume();
        MultiTaskHandler session = new MultiTaskHandler(requireContext(), requireActivity(), HomeFragment.this, false, 5);
        session.launchAuthFlow();
    }
}
