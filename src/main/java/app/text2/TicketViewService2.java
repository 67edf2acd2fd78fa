/*
 * Builds the Android views that show a purchased ticket. The front side carries description lines,
 * a price, the class and price type, the validity date and a logo. The rear side carries a QR or
 * Aztec code, or comma-separated text. For stamp tickets it builds a list of ride slots instead.
 * generateFrontPurchasedTicketView picks a per-type helper by the ticket's runtime type. Each
 * helper fetches labels from the feature flags and a logo from the tickets display, then funnels
 * into getTicketView. generateTicketViewForUi pairs front and rear in a flip view. All sizes and
 * text sizes come from the TicketViewSizer held by TicketsApplication, and subclasses supply only
 * the bottom padding of the stamp-ticket front.
 */
package app.text2;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.albedor.android.wemlin.tickets.ui.tickets.view.QrCodeImageView;

import java.io.IOException;
import java.nio.charset.Charset;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.Callable;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import app.resources2.ColorIds;
import app.resources2.DrawableIds;
import app.resources2.LayoutIds;
import app.resources2.StringRes;
import app.resources2.TicketsApplication;
import app.resources2.ViewIds;
import app.text.DateFormats;
import app.text.HtmlUtils;
import app.text.QrCodes;
import app.text.ViewUtils;
import app.text2.TicketViewSizer.TextRole;
import app.ticket.model.PriceType;
import app.ticket.model.TicketClass2;
import app.ticket.model.TypedPayload;
import app.ticket.model.TypedPayloadDefaults;
import app.ticket.model.ZoneCountRestriction;
import app.ticket.view.FlipCardView;
import app.ticket.view.MfkTicketFlipView;
import app.ticket.view.RearMulticardView;
import com.google.common.base.Preconditions;
import app.async.ResultCallback;
import tasks.TaskExecutor;
import app.purchase.model.BaseTicket;
import app.purchase.model.PurchasedDayPassTicket2;
import app.purchase.model.PurchasedNightTicket;
import app.purchase.model.PurchasedNineOClockDayPassTicket;
import app.purchase.model.PurchasedPlainTicket;
import app.purchase.model.PurchasedShortTripTicket2;
import app.purchase.model.PurchasedSimpleTicket;
import app.purchase.model.PurchasedTicket2;
import app.purchase.model.PurchasedTriRegioMiniDayPass;
import app.purchase.model.PurchasedZoneTicket2;
import app.purchase.model.StampTicket;
import app.purchase.model.TravelTicket;
import app.purchase.model.ValidityState;
import ticket2.TicketUtils;

public abstract class TicketViewService2 {

  private static final String LOG_TAG = "TicketViewService";

  // empty placeholder tickets
  public static final BaseTicket EMPTY_TICKET = new PurchasedDayPassTicket2(
      TicketClass2.FIRST, PriceType.HALF_PRICE, false, new Date(), new Date(),
      TypedPayloadDefaults.EMPTY, 10, "", new ZoneCountRestriction(1), TicketSectionProvider.DEFAULT_START_STATION);
  /**
   * Placeholder stamp ticket that wraps EMPTY_TICKET and has no stamps. Its dates are taken once
   * when the class loads, so valid-from and valid-to equal that moment rather than the time of
   * use.
   */
  public static final StampTicket EMPTY_MFK_TICKET = new StampTicket("123", "123", "123", EMPTY_TICKET,
      new Date(), new Date(), 50, 6, new ArrayList<BaseTicket>(), null, 0, null, null);

  /**
   * Formats prices with exactly two decimals and no grouping; formatPrice and formatChfPrice both
   * go through it.
   */
  private final DecimalFormat decimalFormat;
  /**
   * SimpleDateFormat keeps mutable state, so every call on this service that formats a date shares
   * these two instances; dateFormat formats the front's valid-to date and mfkDateFormat formats
   * each ride's valid-from date.
   */
  private final SimpleDateFormat dateFormat;
  private final SimpleDateFormat mfkDateFormat;

  public TicketViewService2() {
    DecimalFormatSymbols symbols = new DecimalFormatSymbols(Locale.getDefault());
    // The separator is forced to '.' so that a locale such as German, whose own separator is ',',
    // still gives "3.50" and not "3,50".
    symbols.setDecimalSeparator('.');
    this.decimalFormat = new DecimalFormat("0.00", symbols);
    this.dateFormat = (SimpleDateFormat) DateFormats.dateTimeFormat.get();
    this.mfkDateFormat = (SimpleDateFormat) DateFormats.shortDateTimeFormat.get();
  }

  /** Loads both MFK logos in the background and shows them when done. */
  public final void loadMfkLogos(final ImageView leftLogoView, final ImageView rightLogoView, final String leftLogoUrl, final String rightLogoUrl) {

    // The callable loads both bitmaps through the image cache on the task executor. The callback
    // then hands the two-element array to showLogos, which sets the images on the given views.
    TaskExecutor.getInstance().submit(new Callable<Bitmap[]>() {

      @Override
      public Bitmap[] call() {
        TicketImageCache cache = TicketsApplication.instance().getStoreFactory();
        Bitmap leftLogo = null, rightLogo = null;
        // Each logo is loaded and guarded on its own, so a null URL or a failed download leaves
        // that slot null while the other logo can still load.
        if (leftLogoUrl != null) {
          try {
            leftLogo = cache.loadBitmap(leftLogoUrl);
          }
          catch (RuntimeException | IOException e) {
            Log.e(LOG_TAG, "Error downloading MFK logo left", e);
          }
        }

        if (rightLogoUrl != null) {
          try {
            rightLogo = cache.loadBitmap(rightLogoUrl);
          }
          catch (RuntimeException | IOException e) {
            Log.e(LOG_TAG, "Error downloading MFK logo left", e);
          }
        }

        // The array always has two entries, index 0 for the left logo and index 1 for the right;
        // showLogos relies on that layout.
        return new Bitmap[] {leftLogo, rightLogo};
      }
    }).addCallback(new ResultCallback<Bitmap []>() {

      @Override
      public void onSuccess(Bitmap [] result) {
        showLogos(result);
      }

      @Override
      public void onFailure(Throwable error) {
        Log.e(LOG_TAG, "Error downloading MFK logos", error);
      }

      // A null slot leaves that view's current drawable in place, such as the cross-border logo
      // set earlier in getFrontViewForMultiCardTicket.
      public void showLogos(Bitmap[] resultArray) {
        if (resultArray != null && resultArray.length == 2) {
          Bitmap leftLogo = resultArray[0];
          if (leftLogo != null) {
            leftLogoView.setImageDrawable(new BitmapDrawable(leftLogoView.getContext().getResources(), leftLogo));
          }

          Bitmap rightLogo = resultArray[1];
          if (rightLogo != null) {
            rightLogoView.setImageDrawable(new BitmapDrawable(rightLogoView.getContext().getResources(), rightLogo));
          }
        }
      }
    });
  }

  /**
   * Activates next ride.
   *
   * @param multicardView containing the rides
   * @param stampTicket to get next ride from
   */
  public void activateRide(View multicardView, StampTicket stampTicket) {
    // firstStamp must return a ride, or checkNotNull throws a NullPointerException before any view
    // is touched.
    BaseTicket ticket = stampTicket.firstStamp();
    Preconditions.checkNotNull(ticket);
    // findViewById returns the first matching view in the hierarchy. When the multicard view holds
    // several ride rows, the first row found with these ids is the one that gets updated.
    TextView indexView = (TextView) multicardView.findViewById(ViewIds.muticard_ride_index);
    TextView leftTextView = (TextView) multicardView.findViewById(ViewIds.muticard_ride_left_text);
    TextView rightTextView = (TextView) multicardView.findViewById(ViewIds.muticard_ride_right_text);
    activateRide(multicardView, indexView, leftTextView, rightTextView, ticket);
  }

  public final String formatChfPrice(CharSequence price) {
    // The price arrives as text and is parsed back to a double. For example, "3.5" becomes "CHF
    // 3.50". A non-numeric string throws NumberFormatException and a null price throws
    // NullPointerException.
    String result = "CHF " + formatPrice(Double.valueOf(price.toString()));
    return result;
  }

  public final View getPurchasedTicketView(LayoutInflater inflater, PurchasedTicket2 ticket, String fmtValidToDate,
                                         String formattedPrice, String priceTypeAndClass, String fqCode, boolean isCrossCarrierTicket) {
    // Labels supply the top, bottom and middle lines. No bottom text and no logo are passed, and
    // the cross-carrier flag decides whether the flip indicator shows.
    TextTuple labels = TicketsApplication.instance().getFeatureFlags().getPurchasedTicketDescriptionForTicketUi(ticket);
    View ticketView = getTicketView(inflater, labels.getText(), labels.getSummary(), labels.getExtra(), null, priceTypeAndClass, fqCode, fmtValidToDate,
        formattedPrice, isCrossCarrierTicket);
    return ticketView;
  }

  public final void setTextOrHide(TextView textView, CharSequence sequence) {
    // A null or empty sequence hides the view with INVISIBLE rather than GONE, so the view keeps
    // its space and the layout of the other lines does not shift.
    if (!TextUtils.isEmpty(sequence)) {
      textView.setVisibility(View.VISIBLE);
      textView.setText(sequence);
    }
    else {
      textView.setVisibility(View.INVISIBLE);
    }
  }

  public String formatPrice(double price) {
    // Uses the "0.00" pattern, so 4 gives "4.00" and 1234.5 gives "1234.50", with no thousands
    // separator.
    return decimalFormat.format(price);
  }

  /**
   * Return generated QR, Aztec or text code as a view.
   */
  public View generateCodeView(LayoutInflater inflater, BaseTicket ticket) {
    TypedPayload fareCode = ticket.getFareCode();
    View ticketRearCodeView;
    // The "inmodo" payload is plain text, and each comma-separated part gets its own large text
    // view. For example, "A,B,C" gives three views, while "A,B," gives two, because String.split
    // drops trailing empty parts.
    if ("inmodo".equals(fareCode.getType())) {
      // split payload
      ViewGroup rearInmodoView = (ViewGroup) inflater.inflate(LayoutIds.ticket_rear_layout, null);
      String[] parts = fareCode.getPayload().split(","); //$NON-NLS-1$
      for (String text : parts) {
        TextView textView = (TextView) inflater.inflate(LayoutIds.textview_large, rearInmodoView, false);
        textView.setText(text);
        TicketsApplication.instance().getLocalization().setTextSize(textView, TextRole.IMMODO_CODE);
        ViewUtils.autoSize(textView);
        rearInmodoView.addView(textView);
      }
      ticketRearCodeView = rearInmodoView;
    }
    else {
      BarcodeFormat format = "azt".equals(fareCode.getType()) ? BarcodeFormat.AZTEC : "qr".equals(fareCode.getType()) ? BarcodeFormat.QR_CODE
          : null;
      TicketViewSizer localization = TicketsApplication.instance().getLocalization();
      ViewGroup qrAznHolder = (ViewGroup) inflater.inflate(LayoutIds.layout_qr_codes, null);
      final QrCodeImageView qrCodeImageView = (QrCodeImageView) qrAznHolder.findViewById(ViewIds.qrCodeHolder);
      // set size
      int maxWidth = localization.getTicketViewWidth();
      int maxHeight = localization.getTicketViewHeight();
      int size = Math.min(maxWidth, maxHeight);

      // Every non-inmodo payload is Base64-decoded first, and invalid Base64 makes Base64.decode
      // throw IllegalArgumentException.
      byte[] rawPayload = Base64.decode(fareCode.getPayload(), Base64.DEFAULT);
      BitMatrix generatedBitMatrix = null;
      if ("qr".equals(fareCode.getType())) {
        // ISO-8859-1 maps each byte to exactly one char, so the decoded bytes pass unchanged into
        // the String handed to the encoder.
        final Charset iso88591 = Charset.forName("ISO-8859-1");
        String text = new String(rawPayload, iso88591);
        generatedBitMatrix = generateQrCodeBitMatrix(text, size, size, false, BarcodeFormat.QR_CODE);

      }
      else if ("azt".equals(fareCode.getType())) {
        final Charset iso88591 = Charset.forName("ISO-8859-1");
        String text = new String(rawPayload, iso88591);
        generatedBitMatrix = generateQrCodeBitMatrix(text, size, size, false, BarcodeFormat.AZTEC);
      }
      // For a type that is neither "qr" nor "azt", the matrix stays null and null is passed to the
      // image view.
      qrCodeImageView.setBitMatrix(generatedBitMatrix);
      ticketRearCodeView = qrAznHolder;
    }
    return ticketRearCodeView;
  }

  /** Return generated front ticket view. */
  public View generateFrontPurchasedTicketView(LayoutInflater inflater, BaseTicket baseTicket) {
    Preconditions.checkNotNull(baseTicket);
    // The valid-to date is formatted once here and passed as text to whichever per-type helper is
    // picked below.
    String fmtValidToDate = this.dateFormat.format(baseTicket.getValidTo2());
    // Only HALF_PRICE and CHILD get their own labels; every other price type falls through to the
    // adult label.
    boolean isHalfPrice = baseTicket.getPriceType().equals(PriceType.HALF_PRICE);
    boolean isChild = baseTicket.getPriceType().equals(PriceType.CHILD);
    // no more half price but reduced
    String index;
    if (isHalfPrice) {
      index = TicketsApplication.instance().getString(StringRes.reduced);
    } else if (isChild) {
      index = TicketsApplication.instance().getString(StringRes.child);
    }
        else {
          index = TicketsApplication.instance().getString(StringRes.adult);
        }

    // if we have group voucher then display group ticket as type
    boolean isGroupVoucher = baseTicket instanceof TravelTicket && ((TravelTicket)baseTicket).isVoided();
    if (isGroupVoucher) {
      index = TicketsApplication.instance().getString(StringRes.group_ticket_singular);
    }

    // first or sec class
    String classOfTicket;
    if (TicketClass2.FIRST.equals(baseTicket.getTicketClass())) {
      classOfTicket = TicketsApplication.instance().getString(StringRes.first_class);
    }
    else {
      classOfTicket = TicketsApplication.instance().getString(StringRes.second_class);
    }
    // The price is passed on as a string, and getTicketView parses it again in formatChfPrice. For
    // example, a price of 4 becomes "4" and finally "CHF 4.00".
    String formattedPrice = String.valueOf(baseTicket.getPrice());
    // Combines the class label and the price-type label with ", ", and this text fills the
    // type-and-class line of the front view.
    String priceTypeAndClass = classOfTicket + ", " + index;
    String fqCode = baseTicket.getTypeName();
    View view = null;

    // Every ticket that reports isSpecial gets the flip indicator, but the cross-carrier text line
    // is set only when the ticket is also a TravelTicket.
    boolean isCrossCarrierTicket = baseTicket.isSpecial();
    TravelTicket travelTicket =
        baseTicket instanceof TravelTicket ? (TravelTicket) baseTicket : null;
    String crossCarrierIndicatorText = null;
    if (travelTicket != null && isCrossCarrierTicket) {
      crossCarrierIndicatorText = TicketsApplication.instance().getString(StringRes.special_ticket_title);
    }

    // The first matching instanceof wins, so the order of this chain decides which view a ticket
    // gets. PurchasedTicket2 comes last and acts as the general case.
    if (baseTicket instanceof PurchasedSimpleTicket) {
      view = getViewForShortTripTicket(inflater, (PurchasedSimpleTicket) baseTicket, fmtValidToDate, formattedPrice, priceTypeAndClass, fqCode,crossCarrierIndicatorText, isCrossCarrierTicket);
    } else if (baseTicket instanceof PurchasedShortTripTicket2) {
      view = getViewForShortTripTicket(inflater, (PurchasedShortTripTicket2) baseTicket, fmtValidToDate,
          formattedPrice, priceTypeAndClass, fqCode, crossCarrierIndicatorText, isCrossCarrierTicket);

    } else if (baseTicket instanceof PurchasedZoneTicket2) {
      view = getViewForZoneTicket(inflater, (PurchasedZoneTicket2) baseTicket, fmtValidToDate, formattedPrice, priceTypeAndClass, fqCode, crossCarrierIndicatorText,
          isCrossCarrierTicket);
    } else if (baseTicket instanceof PurchasedDayPassTicket2) {
      view = getViewForDayPassTicket(inflater, (PurchasedDayPassTicket2) baseTicket, fmtValidToDate, formattedPrice,
          priceTypeAndClass, fqCode, crossCarrierIndicatorText, isCrossCarrierTicket);
    } else if (baseTicket instanceof StampTicket) {
      // Stamp tickets ignore the precomputed strings and get the multi-ride front, without the
      // reminder button.
      view = getFrontViewForMultiCardTicket(inflater, (StampTicket) baseTicket, false);
    } else if (baseTicket instanceof PurchasedNightTicket) {
      view = getViewForNightTicket(inflater, (PurchasedNightTicket) baseTicket, fmtValidToDate, formattedPrice,
          priceTypeAndClass, fqCode, crossCarrierIndicatorText, isCrossCarrierTicket);
    } else if (baseTicket instanceof PurchasedNineOClockDayPassTicket) {
      view =
          getViewForNineOClockTicket(inflater, (PurchasedNineOClockDayPassTicket) baseTicket, fmtValidToDate, formattedPrice, priceTypeAndClass, fqCode, crossCarrierIndicatorText,
              isCrossCarrierTicket);
    } else if (baseTicket instanceof PurchasedPlainTicket) {
      // half price: U-Abo view
      if (baseTicket.getPriceType() == PriceType.HALF_PRICE) {
        view = getViewForPurchasedTriRegioUAbo(inflater, (PurchasedPlainTicket) baseTicket, fmtValidToDate, formattedPrice, priceTypeAndClass, fqCode, crossCarrierIndicatorText,
            isCrossCarrierTicket);
      } else {
        view = getViewForPurchasedTriRegioDayPass(inflater, (PurchasedPlainTicket) baseTicket, fmtValidToDate,
            formattedPrice, priceTypeAndClass, fqCode, crossCarrierIndicatorText, isCrossCarrierTicket);
      }
    } else if (baseTicket instanceof PurchasedTriRegioMiniDayPass) {
      // half price: U-Abo view
      if (baseTicket.getPriceType() == PriceType.HALF_PRICE) {
        view = getViewForPurchasedTriRegioUAboMini(inflater, (PurchasedTriRegioMiniDayPass) baseTicket, fmtValidToDate,
            formattedPrice, priceTypeAndClass, fqCode, crossCarrierIndicatorText, isCrossCarrierTicket);
      } else {
        view = getViewForPurchasedMiniDayPass(inflater, (PurchasedTriRegioMiniDayPass) baseTicket, fmtValidToDate,
            formattedPrice, priceTypeAndClass, fqCode, crossCarrierIndicatorText, isCrossCarrierTicket);
      }
    } else if (baseTicket instanceof PurchasedTicket2) {
      view = getPurchasedTicketView(inflater, (PurchasedTicket2) baseTicket, fmtValidToDate, formattedPrice, priceTypeAndClass,
          fqCode, isCrossCarrierTicket);
    }
    // Null when the ticket matches none of the types above.
    return view;
  }


  public BitMatrix generateQrCodeBitMatrix(String content, int resultWidth, int resultHeight, boolean willAutoRotate,
      BarcodeFormat barcodeFormat) {
    // Thin wrapper over QrCodes.encode; generateCodeView calls it with equal width and height and
    // with auto-rotation off.
    return QrCodes.encode(content, resultWidth, resultHeight, willAutoRotate, barcodeFormat);
  }

  /** Returns formatted rear code view */
  public View generateRearPurchasedTicketView(LayoutInflater inflater, BaseTicket baseTicket) {
    View ticketRearView;
    // Stamp tickets show their ride history on the rear, and every other ticket shows its fare
    // code.
    if (baseTicket instanceof StampTicket) {
      ticketRearView = generateRearViewForMultiCardTicket(inflater, (StampTicket) baseTicket);
    }
    else {
      ticketRearView = generateCodeView(inflater, baseTicket);
    }
    return ticketRearView;
  }

  public View generateRearViewForMultiCardTicket(LayoutInflater inflater, StampTicket mfkTicket) {
    return new RearMulticardView(inflater.getContext(), mfkTicket);
  }

  public View generateTicketViewForUi(LayoutInflater inflater, BaseTicket ticket) {
    View front = generateFrontPurchasedTicketView(inflater, ticket);
    View rear = generateRearPurchasedTicketView(inflater, ticket);
    // Both sides are built first. Stamp tickets then get MfkTicketFlipView, and every other ticket
    // gets a plain FlipCardView.
    if (ticket instanceof StampTicket) {
      return new MfkTicketFlipView(inflater.getContext(), front, rear);
    }
    return new FlipCardView(inflater.getContext(), front, rear);
  }

  /** Generate MFK view for multicard screen. */
  public View generateViewForMultiCardScreen(LayoutInflater inflater, StampTicket mfkTicket) {
    // Only the front is built and no rear is given. Flipping is turned off, and the reminder
    // button row is shown because true is passed.
    FlipCardView flipCardView =
        new MfkTicketFlipView(inflater.getContext(), getFrontViewForMultiCardTicket(inflater, mfkTicket, true), null);
    flipCardView.setCanFlip(false);
    return flipCardView;
  }

  /**
   * Supplies the bottom padding of the stamp ticket's bottom description. It receives the shared
   * inner padding and whether the reminder button row is visible.
   */
  public abstract int getBottomMfkPadding(StampTicket mfkTicket, int padding, boolean showReminderButton);

  public View getFrontViewForMultiCardTicket(LayoutInflater inflater, StampTicket mfkTicket, boolean showReminderButton) {
    TicketsApplication.instance().getNotificationHelper();
    TicketViewSizer localization = TicketsApplication.instance().getLocalization();

    // Checked before the views are filled, and used further down to swap in the cross-border logo.
    boolean mfkCrossBorder = TicketsApplication.instance().getTicketsDisplay().isCrossBorderTicket(mfkTicket);

    ViewGroup mfkMainHolder = (ViewGroup) inflater.inflate(LayoutIds.multicard_layout, null);

    ImageView rightArrowImageView = (ImageView) mfkMainHolder.findViewById(ViewIds.multicardRightMarker);
    final ViewGroup topRidesContainer = (ViewGroup) mfkMainHolder.findViewById(ViewIds.ridesWrapperHolder);
    final ViewGroup bottomRidesContainer = (ViewGroup) mfkMainHolder.findViewById(ViewIds.ridesHolder);
    ImageView mfkLogo = (ImageView) mfkMainHolder.findViewById(ViewIds.mfkLogo);
    ImageView mfkRightLogo = (ImageView) mfkMainHolder.findViewById(ViewIds.mfkRightLogo);
    View topHolderView = mfkMainHolder.findViewById(ViewIds.multicardTopHolder);
    TextView topHeightEnforcer = (TextView) mfkMainHolder.findViewById(ViewIds.multiCardTopDescriptionHeightEnforcer);
    // The enforcer holds a set number of empty line breaks, which keeps the top area at least that
    // many lines tall whatever the description's length.
    topHeightEnforcer.setText(HtmlBuilder.empty().appendLineBreaks(localization.getMinLinesForMfkTopDescription()).getText());
    int padding = localization.getMfkInnerPadding();
    ViewGroup buttonHolderContainer = (ViewGroup) mfkMainHolder.findViewById(ViewIds.multicard_button_holder);

    TextView topDescrView = (TextView) mfkMainHolder.findViewById(ViewIds.multiCardTopDescription);
    TextTuple labels = TicketsApplication.instance().getFeatureFlags().getMultiCardTicketDescription(mfkTicket);
    topDescrView.setText(labels.getText());
    TextView textSmaller = (TextView) mfkMainHolder.findViewById(ViewIds.multiCardMiddleDescription);

    DisplayMetrics metrics = inflater.getContext().getResources().getDisplayMetrics();
    // The middle text is sized at 2% of the screen height in pixels. For example, a 1920 px tall
    // screen gives 38.4 px.
    float smallerPx = metrics.heightPixels * 0.02f;
    textSmaller.setTextSize(TypedValue.COMPLEX_UNIT_PX, smallerPx);
    textSmaller.setText(labels.getExtra());

    topDescrView.setPadding(0, 0, padding, 0);
    localization.setTextSize(topDescrView, TextRole.MFK_TOP);

    View bottomDescrHolder = mfkMainHolder.findViewById(ViewIds.multicardBottomDescriptionHolder);
    TextView bottomDescrView = (TextView) mfkMainHolder.findViewById(ViewIds.multicardBottomDescription);
    // The subclass decides the bottom padding, for example to leave room for the reminder button
    // row when it is shown.
    bottomDescrView.setPadding(padding, 0, padding, getBottomMfkPadding(mfkTicket, padding, showReminderButton));
    bottomDescrView.setText(labels.getSummary());
    localization.setTextSize(bottomDescrView, TextRole.MFK_BOTTOM);

    int separatorSize = localization.getRideIndexWidth();
    localization.setLogoSize(mfkLogo, true);

    // The left inset is twice the ride index width, so the top text lines up with the ride rows
    // below.
    topHolderView.setPadding(separatorSize * 2, localization.getMfkInnerPadding(), 0, 0);
    textSmaller.setPadding(separatorSize * 2, 0, separatorSize, 0);
    localization.setRightMarkerSize(rightArrowImageView);
    bottomDescrHolder.setPadding(0, 0, 0, localization.getMfkRightPadding());
    if (showReminderButton) {
      buttonHolderContainer.setVisibility(View.VISIBLE);
    }
    else {
      buttonHolderContainer.setVisibility(View.GONE);
    }
    DisplayMetrics displayMetrics = inflater.getContext().getResources().getDisplayMetrics();
    float density = displayMetrics.density;
    // halve the top padding at densities 120 and 160
    int topPadding =
        (density == 120 || density == 160) ? padding / 2 : padding;
    buttonHolderContainer.setPadding(padding, topPadding, localization.getMfkRightPadding(), 0);
    // Must run after the containers are found, because it empties the bottom container and then
    // fills both containers.
    regenerateRides(inflater, mfkTicket, localization, bottomRidesContainer, topRidesContainer);
    // The separator is indented by one ride index width, matching the left padding that
    // activateRide gives to used rides.
    mfkMainHolder.findViewById(ViewIds.multicardRidesSeparator).setPadding(separatorSize, 0, 0, 0);

    // show the specimen background unless the app has a legacy id
    if (!TicketsApplication.instance().hasLegacyId()) {
      mfkMainHolder.findViewById(ViewIds.ticketLayoutBackgroundSpecimen).setVisibility(
          View.VISIBLE);
    }

    // Sets the built-in cross-border logo first; a left logo loaded later from the note URL
    // replaces it.
    if (mfkCrossBorder) {
      mfkLogo.setImageResource(DrawableIds.logo_cross_border);
    }

    // load the logos when any logo URL is present
    if (mfkTicket.getNote() != null || mfkTicket.getCode() != null) {
      // Runs when either URL is present. The note supplies the left logo URL and the code supplies
      // the right, and a null one is skipped inside loadMfkLogos.
      localization.setLogoSize(mfkRightLogo, true);
      loadMfkLogos(mfkLogo, mfkRightLogo, mfkTicket.getNote(), mfkTicket.getCode());
    }
    return mfkMainHolder;
  }

  public View getTicketView(LayoutInflater inflater, CharSequence topDescription,
      CharSequence bottomDescriptionText, CharSequence middleText, CharSequence bottomText,
      CharSequence priceTypeAndClass, CharSequence fqCode, CharSequence fmtValidToDate,
      CharSequence formattedPrice, boolean canFlip,
      Integer logoResource) {
    // Throws NullPointerException for a missing inflater, date, price or type-and-class text.
    // Description texts, the FQ code and the logo may be null.
    Preconditions.checkNotNull(inflater);
    Preconditions.checkNotNull(fmtValidToDate);
    Preconditions.checkNotNull(formattedPrice);
    Preconditions.checkNotNull(priceTypeAndClass);

    View mainHolder = inflater.inflate(LayoutIds.ticket_layout, null);
    ImageView logoImageView = (ImageView) mainHolder.findViewById(ViewIds.ticketLogo);
    TextView priceView = (TextView) mainHolder.findViewById(ViewIds.ticketLayoutPrice);
    TextView validityView = (TextView) mainHolder.findViewById(ViewIds.ticketLayoutValidUntil);
    TextView typeAndClassView = (TextView) mainHolder.findViewById(ViewIds.ticketLayoutPriceTypeAndClass);
    TextView topDescriptionView = (TextView) mainHolder.findViewById(ViewIds.ticketLayoutDescriptionLineTop);
    TextView bottomDescrTextView = (TextView) mainHolder.findViewById(ViewIds.ticketLayoutDescriptionLineBottom);
    TextView middleDescrTextView = (TextView) mainHolder.findViewById(ViewIds.ticketLayoutDescriptionLineMiddle);
    TextView validityLabel = (TextView) mainHolder.findViewById(ViewIds.ticketLayoutValidUntilLabel);
    TextView fqCodeView = (TextView) mainHolder.findViewById(ViewIds.ticketLayoutFqCode);
    ImageView flipIndicator = (ImageView) mainHolder.findViewById(ViewIds.ticketLayoutReturnTicket);
    View ticketTextHolder = mainHolder.findViewById(ViewIds.ticketLayoutTextHolderWithPadding);
    if (!TicketsApplication.instance().hasLegacyId()) {
      ImageView backgroundImageView =
          (ImageView) mainHolder.findViewById(ViewIds.ticketLayoutBackgroundSpecimen);
      backgroundImageView.setVisibility(View.VISIBLE);
    }

    // Auto-sizing is applied to the views before their text is set.
    ViewUtils.autoSizeAll(topDescriptionView, bottomDescrTextView, priceView, fqCodeView, typeAndClassView, validityView, validityLabel);

    // The price must be a numeric string, because formatChfPrice parses it and adds the "CHF "
    // prefix.
    priceView.setText(formatChfPrice(formattedPrice));
    typeAndClassView.setText(priceTypeAndClass);
    validityView.setText(fmtValidToDate);
    fqCodeView.setText(fqCode);
    // Callers pass the cross-carrier flag here, so the indicator appears only for those tickets;
    // otherwise it keeps the layout's own visibility.
    if (canFlip) {
      flipIndicator.setVisibility(View.VISIBLE);
    }

    // Without bottom text, the bottom line is just the bottom description. With bottom text, the
    // two are joined by a space, so "Zone 10" and "Special" give "Zone 10 Special".
    CharSequence bottomLine = bottomDescriptionText;
    if (!TextUtils.isEmpty(bottomText)) {
      // prefix the bottom text with the bottom description
      CharSequence msgPrefix = "";
      if (bottomDescriptionText != null) {
        msgPrefix = bottomDescriptionText + " ";
      }
      bottomLine = HtmlUtils.concat(msgPrefix, bottomText);
    }
    // The top, middle and bottom lines go through setTextOrHide, so empty ones are hidden but
    // still hold their place.
    setTextOrHide(topDescriptionView, topDescription);
    setTextOrHide(middleDescrTextView, middleText);
    setTextOrHide(bottomDescrTextView, bottomLine);
    TicketViewSizer localization = TicketsApplication.instance().getLocalization();
    localization.setLogoSize(logoImageView, false);
    localization.setReturnIndicatorSize(flipIndicator);
    localization.setTextSize(priceView, TextRole.PRICE);
    localization.setTextSize(priceView, TextRole.PRICE);
    localization.setTextSize(validityView, TextRole.VALIDITY_LABEL);
    localization.setTextSize(validityLabel, TextRole.VALIDITY);
    localization.setTextSize(topDescriptionView, TextRole.TOP_DESCRIPTION);
    localization.setTextSize(fqCodeView, TextRole.FQ_CODE);
    localization.setTextSize(typeAndClassView, TextRole.TYPE_AND_CLASS);
    localization.setTextSize(bottomDescrTextView, TextRole.BOTTOM_DESCRIPTION);
    // A null logo resource leaves whatever image the layout defines.
    if (logoResource != null) {
      logoImageView.setImageResource(logoResource);
    }

    // The text holder gets the sizer's fixed ticket width and height, the same values that size
    // the rear code in generateCodeView.
    ticketTextHolder.setLayoutParams(new FrameLayout.LayoutParams(localization.getTicketViewWidth(), localization.getTicketViewHeight()));
    ticketTextHolder.setPadding(localization.getTicketLeftMargin(), 0, localization.getTicketRightMargin(), 0);
    return mainHolder;
  }

  public View getViewForDayPassTicket(LayoutInflater inflater, PurchasedDayPassTicket2 ticket, CharSequence fmtValidToDate, CharSequence formattedPrice,
      CharSequence priceTypeAndClass, CharSequence fqCode, CharSequence crossCarrierIndicatorText, boolean isCrossCarrierTicket) {
    // Labels from the feature flags fill the three description lines, and the cross-carrier text
    // becomes the bottom suffix.
    TextTuple labels = TicketsApplication.instance().getFeatureFlags().getPurchasedTicketDescriptionForTicketUi(ticket);
    // Resolved per ticket and may be null, in which case getTicketView keeps the layout's default
    // logo.
    Integer iconResource = TicketsApplication.instance().getTicketsDisplay().getLogoResource(ticket);
    return getTicketView(inflater, labels.getText(), labels.getSummary(), labels.getExtra(),
        crossCarrierIndicatorText, priceTypeAndClass, fqCode, fmtValidToDate, formattedPrice,
        isCrossCarrierTicket, iconResource);
  }

  public View getViewForLongTripTicket(LayoutInflater inflater, PurchasedSimpleTicket ticket, String fmtValidToDate,
      String formattedPrice, String priceTypeAndClass, String fqCode, String crossCarrierIndicatorText, boolean isCrossCarrierTicket) {
    // Same as the short-trip view: labels only, with no logo resource passed.
    TextTuple labels = TicketsApplication.instance().getFeatureFlags().getPurchasedTicketDescriptionForTicketUi(ticket);
    View ticketView = getTicketView(inflater, labels.getText(), labels.getSummary(), labels.getExtra(),
        crossCarrierIndicatorText, priceTypeAndClass, fqCode, fmtValidToDate,
        formattedPrice, isCrossCarrierTicket);
    return ticketView;
  }

  public View getViewForNightTicket(LayoutInflater inflater, PurchasedNightTicket nightTicket, CharSequence fmtValidToDate,
      CharSequence formattedPrice, CharSequence priceTypeAndClass, CharSequence fqCode, CharSequence crossCarrierIndicatorText, boolean isCrossCarrierTicket) {
    // Follows the same pattern as the day pass: labels, a logo from the tickets display, and the
    // shared getTicketView.
    TextTuple labels = TicketsApplication.instance().getFeatureFlags().getPurchasedTicketDescriptionForTicketUi(nightTicket);
    Integer logoResourceId = TicketsApplication.instance().getTicketsDisplay().getLogoResource(nightTicket);
    View ticketView = getTicketView(inflater, labels.getText(), labels.getSummary(), labels.getExtra(),
        crossCarrierIndicatorText, priceTypeAndClass, fqCode, fmtValidToDate, formattedPrice,
        isCrossCarrierTicket, logoResourceId);
    return ticketView;
  }

  public View getViewForNineOClockTicket(LayoutInflater inflater, PurchasedNineOClockDayPassTicket ticket, CharSequence fmtValidToDate,
      CharSequence formattedPrice, CharSequence priceTypeAndClass, CharSequence fqCode, CharSequence crossCarrierIndicatorText, boolean isCrossCarrierTicket) {
    TextTuple labels = TicketsApplication.instance().getFeatureFlags().getPurchasedTicketDescriptionForTicketUi(ticket);
    Integer logoResourceId = TicketsApplication.instance().getTicketsDisplay().getLogoResource(ticket);
    View ticketView = getTicketView(inflater, labels.getText(), labels.getSummary(), labels.getExtra(),
        crossCarrierIndicatorText, priceTypeAndClass, fqCode, fmtValidToDate, formattedPrice,
        isCrossCarrierTicket, logoResourceId);
    return ticketView;
  }

  public View getViewForPurchasedMiniDayPass(LayoutInflater inflater, PurchasedTriRegioMiniDayPass ticket, CharSequence fmtValidToDate,
                                                CharSequence formattedPrice, CharSequence priceTypeAndClass, CharSequence fqCode, CharSequence crossCarrierIndicatorText, boolean isCrossCarrierTicket) {

    TextTuple labels = TicketsApplication.instance().getFeatureFlags().getPurchasedTicketDescriptionForTicketUi(ticket);
    Integer trRegioLogo = TicketsApplication.instance().getTicketsDisplay().getLogoResource(ticket);
    View ticketView = getTicketView(inflater, labels.getText(), labels.getSummary(), labels.getExtra(),
        crossCarrierIndicatorText, priceTypeAndClass, fqCode, fmtValidToDate, formattedPrice,
        isCrossCarrierTicket, trRegioLogo);
    return ticketView;
  }

  public View getViewForPurchasedTriRegioDayPass(LayoutInflater inflater, PurchasedPlainTicket ticket, CharSequence fmtValidToDate,
                                                    CharSequence formattedPrice, CharSequence priceTypeAndClass, CharSequence fqCode, CharSequence crossCarrierIndicatorText, boolean isCrossCarrierTicket) {

    TextTuple labels = TicketsApplication.instance().getFeatureFlags().getPurchasedTicketDescriptionForTicketUi(ticket);
    Integer trRegioLogo = TicketsApplication.instance().getTicketsDisplay().getLogoResource(ticket);
    View ticketView = getTicketView(inflater, labels.getText(), labels.getSummary(), labels.getExtra(),
        crossCarrierIndicatorText, priceTypeAndClass, fqCode, fmtValidToDate, formattedPrice,
        isCrossCarrierTicket, trRegioLogo);
    return ticketView;
  }

  public View getViewForPurchasedTriRegioUAbo(LayoutInflater inflater, PurchasedPlainTicket ticket, CharSequence fmtValidToDate,
                                                 CharSequence formattedPrice, CharSequence priceTypeAndClass, CharSequence fqCode, CharSequence crossCarrierIndicatorText, boolean isCrossCarrierTicket) {
    TextTuple labels = TicketsApplication.instance().getFeatureFlags().getPurchasedTicketDescriptionForTicketUi(ticket);
    Integer logoResourceId = TicketsApplication.instance().getTicketsDisplay().getLogoResource(ticket);
    View ticketView = getTicketView(inflater, labels.getText(), labels.getSummary(), labels.getExtra(),
        crossCarrierIndicatorText, priceTypeAndClass, fqCode, fmtValidToDate, formattedPrice,
        isCrossCarrierTicket, logoResourceId);
    return ticketView;
  }

  public View getViewForPurchasedTriRegioUAboMini(LayoutInflater inflater, PurchasedTriRegioMiniDayPass ticket, CharSequence fmtValidToDate,
                                                     CharSequence formattedPrice, CharSequence priceTypeAndClass, CharSequence fqCode, CharSequence crossCarrierIndicatorText, boolean isCrossCarrierTicket) {
    TextTuple labels = TicketsApplication.instance().getFeatureFlags().getPurchasedTicketDescriptionForTicketUi(ticket);
    Integer logoResourceId = TicketsApplication.instance().getTicketsDisplay().getLogoResource(ticket);
    View ticketView = getTicketView(inflater, labels.getText(), labels.getSummary(), labels.getExtra(),
        crossCarrierIndicatorText, priceTypeAndClass, fqCode, fmtValidToDate, formattedPrice,
        isCrossCarrierTicket, logoResourceId);
    return ticketView;
  }

  public View getViewForShortTripTicket(LayoutInflater inflater, PurchasedShortTripTicket2 ticket, String fmtValidToDate,
      String formattedPrice, String priceTypeAndClass, String fqCode, String crossCarrierIndicatorText, boolean isCrossCarrierTicket) {
    // No logo resource is looked up for short-trip tickets, so the ticket layout's default logo
    // stays.
    TextTuple labels = TicketsApplication.instance().getFeatureFlags().getPurchasedTicketDescriptionForTicketUi(ticket);
    View ticketView = getTicketView(inflater, labels.getText(), labels.getSummary(), labels.getExtra(),
        crossCarrierIndicatorText, priceTypeAndClass, fqCode, fmtValidToDate, formattedPrice,
        isCrossCarrierTicket);
    return ticketView;
  }

  public View getViewForZoneTicket(LayoutInflater inflater, PurchasedZoneTicket2 ticket, String fmtValidToDate, String formattedPrice,
      String priceTypeAndClass, String fqCode, String crossCarrierIndicatorText, boolean isCrossCarrierTicket) {
    TextTuple labels = TicketsApplication.instance().getFeatureFlags().getPurchasedTicketDescriptionForTicketUi(ticket);
    Integer logoResourceId = TicketsApplication.instance().getTicketsDisplay().getLogoResource(ticket);
    View ticketView = getTicketView(inflater, labels.getText(), labels.getSummary(), labels.getExtra(),
        crossCarrierIndicatorText, priceTypeAndClass, fqCode, fmtValidToDate, formattedPrice,
        isCrossCarrierTicket, logoResourceId);
    return ticketView;
  }

  /**
   * Regenerate top and bottom layout of rides.
   */
  public void regenerateRides(LayoutInflater inflater, StampTicket mfkTicket, TicketViewSizer localization, final ViewGroup bottomRidesContainer,
      final ViewGroup topRidesContainer) {
    // Clears old ride rows so that calling this again on the same containers does not stack
    // duplicates. The top container is not cleared, so its spacers are added again on each call.
    bottomRidesContainer.removeAllViews();
    bottomRidesContainer.setPadding(0, 0, localization.getMfkRightPadding(), 0);
    // list of stamps
    List<BaseTicket> innerTicketList = mfkTicket.getStamps();
    // active ones
    int activeRidesCount = innerTicketList.size();

    // all rides
    int allRidesCount = mfkTicket.getStampCount();
    // do not add padding inside for mfk margins, just add transparent views on top until there are six slots
    if (allRidesCount < 6) {
      // Fills the top container with invisible ride-sized views so the list always spans six
      // slots. For example, a four-ride card gets 6 - 4 = 2 spacers, and a card of six or more
      // gets none.
      for (int i = 0, invisibleViewCount = 6 - allRidesCount; i < invisibleViewCount; i++) {
        View invisible = new View(bottomRidesContainer.getContext());
        localization.setRideViewSize(invisible);
        invisible.setVisibility(View.INVISIBLE);
        topRidesContainer.addView(invisible, 0);
      }
    }
    // The separator becomes child 0 of the bottom container. updateRidesValidity depends on this
    // and reads ride rows from child index 1 onward.
    inflater.inflate(LayoutIds.partial_ride_separator, bottomRidesContainer, true);
    for (int i = 0; i < allRidesCount; i++) {
      // ride view container
      View rideContainer = inflater.inflate(LayoutIds.partial_ride_info_layout, bottomRidesContainer, false);
      localization.setRideViewSize(rideContainer);
      // get references of textviews
      TextView rideIndex = (TextView) rideContainer.findViewById(ViewIds.muticard_ride_index);
      TextView leftTextView = (TextView) rideContainer.findViewById(ViewIds.muticard_ride_left_text);
      TextView rightTextView = (TextView) rideContainer.findViewById(ViewIds.muticard_ride_right_text);
      // set width/height
      localization.setRideIndexSize(rideIndex);
      localization.setTextSize(leftTextView, TextRole.MFK_RIDE);
      localization.setTextSize(rightTextView, TextRole.MFK_RIDE);
      // add left padding for linear layout
      int padding = (int) (localization.getMfkInnerPadding() / 2f);
      leftTextView.setPadding(padding, 0, 0, 0);
      // if not active, mark ride just as index
      if (i < activeRidesCount) {
        // Used rides are filled newest first. With three stamps, row 0 shows stamp 2, row 1 shows
        // stamp 1 and row 2 shows stamp 0.
        activateRide(rideContainer, rideIndex, leftTextView, rightTextView, innerTicketList.get(activeRidesCount - 1 - i));
      } else {
        // not used ride.
        rideIndex.setVisibility(View.VISIBLE);
        // Unused rows count down to 1. For example, with four rides and one used, rows 1 to 3 show
        // "3", "2" and "1". Stamps beyond the ride count get no row.
        rideIndex.setText(String.valueOf(allRidesCount - i));
        localization.setTextSize(rideIndex, TextRole.MFK_RIDE_INDEX);
      }
      // add to container, for mfk it filled in reverse
      bottomRidesContainer.addView(rideContainer);
    }
  }

  /**
   * Refreshes the colour and bold state of used rides in place, using the same newest-first order
   * that regenerateRides uses.
   */
  public void updateRidesValidity(StampTicket stampTicket, ViewGroup ridesContainer) {
    List<BaseTicket> innerTicketList = stampTicket.getStamps();
    int activeRidesCount = innerTicketList.size();
    int i = 0;
    while (i < activeRidesCount) {
      // Skips child 0, the separator inflated by regenerateRides. The container must have been
      // built by that method with at least as many rows as there are stamps, or getChildAt returns
      // null.
      View rideContainer = ridesContainer.getChildAt(i + 1);
      // Same reversed mapping as in regenerateRides, so row i shows stamp count - 1 - i.
      BaseTicket activeRide = innerTicketList.get(activeRidesCount - i - 1);
      TextView rideIndexTextView = (TextView) rideContainer.findViewById(ViewIds.muticard_ride_index);
      TextView leftTextView = (TextView) rideContainer.findViewById(ViewIds.muticard_ride_left_text);
      TextView rightTextView = (TextView) rideContainer.findViewById(ViewIds.muticard_ride_right_text);
      activateRide(rideContainer, rideIndexTextView, leftTextView, rightTextView, activeRide);
      i++;
    }
  }

  /**
   * Convenience overload that passes no logo resource, so the layout's default logo is kept.
   */
  public View getTicketView(LayoutInflater inflater, CharSequence topDescription,
      CharSequence bottomDescriptionText, CharSequence middleText, CharSequence bottomText, CharSequence priceTypeAndClass,
      CharSequence fqCode, CharSequence fmtValidToDate, CharSequence formattedPrice, boolean canFlip) {
    return getTicketView(inflater, topDescription, bottomDescriptionText, middleText, bottomText,
        priceTypeAndClass, fqCode, fmtValidToDate, formattedPrice, canFlip, null);
  }

  /**
   * Activates single ride.
   */
  public void activateRide(View rideContainer, TextView indexTextView, TextView leftTextView, TextView rightTextView, BaseTicket baseTicket) {
    // The index and text views are not checked and must be non-null.
    Preconditions.checkNotNull(rideContainer);
    Preconditions.checkNotNull(baseTicket);
    // hide index
    indexTextView.setVisibility(View.GONE);
    // set left paddings
    rideContainer.setPadding(TicketsApplication.instance().getLocalization().getRideIndexWidth(), 0, 0, 0);
    // The left padding set above takes the place of the hidden index, so used rides keep the same
    // text column as unused ones.
    CharSequence leftRideText = null;
    if (baseTicket instanceof TravelTicket) {
      leftRideText = ((TravelTicket) baseTicket).getStartStation().getDisplayName();
    }
    // The right text is the ride's valid-from time in the short date-time format.
    CharSequence rightRideText = mfkDateFormat.format(baseTicket.getValidFrom2());
    // Non-travel stamps, or a station without a display name, show an empty left text.
    leftRideText = leftRideText != null ? leftRideText : "";
    // setup corresponding text appearance
    if (ValidityState.VALID.equals(TicketUtils.getTicketStatus(new Date(), baseTicket))) {
      // Only a ride that is VALID at the current moment gets the onPrimary colour and bold text.
      int white = TicketsApplication.instance().getResources().getColor(ColorIds.onPrimary);
      leftTextView.setTextColor(white);
      rightTextView.setTextColor(white);
      leftRideText = HtmlUtils.bold(leftRideText);
      rightRideText = HtmlUtils.bold(rightRideText);
    } else {
      // Every other state, such as an expired ride, gets the used-stamp colour and plain text.
      int white = TicketsApplication.instance().getResources().getColor(ColorIds.used_stamp_text);
      leftTextView.setTextColor(white);
      rightTextView.setTextColor(white);
    }
    // set text
    leftTextView.setText(leftRideText);
    rightTextView.setText(rightRideText);
  }
}
