/*
 * Drives payment transactions through the imported payment SDK and reports their outcome to a
 * PaymentListener. The start methods turn the app's favorite models into the SDK's saved payment
 * methods, and all of them end in launchTransaction. That method records the reference in
 * currentReference, builds a Transaction, sets its options and registers this object as its
 * listener. The SDK then calls one of the three TransactionListener methods, which post the result
 * through a Handler to callback, tagged with currentReference. On success, any saved method is
 * converted back into a favorite model; the to and from methods are the two directions of that
 * mapping, chosen by payment method type.
 */
package app.payment3;

import android.app.Activity;
import android.os.Handler;
import android.util.Log;

import app.callback.PaymentListener;

import app.resources2.StringRes;

import app.resources2.TicketsApplication;

import app.tiles.BuildType;
import app.tiles.FavoriteBase;
import app.tiles.FavoriteStationTile;
import app.tiles.FavoriteTicket;

import ch.datatrans.payment.api.Transaction;
import ch.datatrans.payment.api.TransactionListener;
import ch.datatrans.payment.api.TransactionOptions;
import ch.datatrans.payment.api.TransactionRegistry;
import ch.datatrans.payment.api.TransactionSuccess;
import ch.datatrans.payment.exception.TWINTNotInstalledException;
import ch.datatrans.payment.exception.TransactionException;
import ch.datatrans.payment.paymentmethods.CardExpiryDate;
import ch.datatrans.payment.paymentmethods.PaymentMethodType;
import ch.datatrans.payment.paymentmethods.SavedCard;
import ch.datatrans.payment.paymentmethods.SavedPaymentMethod;
import ch.datatrans.payment.paymentmethods.SavedPostFinanceCard;
import ch.datatrans.payment.paymentmethods.SavedReka;

import java.util.ArrayList;
import java.util.HashMap;

public class DataTransPaymentListener implements TransactionListener {
  /**
   * Passed as the app callback scheme for every transaction that launchTransaction starts.
   */
  public final String appScheme = "com.example.payment";
  public final PaymentListener callback;
  public final Activity activity;

  /**
   * Set by launchTransaction and read by the posted callbacks when they run, so an outcome is
   * reported with the reference of the latest launch at that moment. It is null for plain
   * transactions.
   */
  public String currentReference;

  public DataTransPaymentListener(final Activity activity, final PaymentListener callback) {
    this.activity = activity;
    this.callback = callback;
  }

  /**
   * Generic mapping that keeps only the type identifier and the alias. toSavedMethod rebuilds a
   * method from the favorite's station id, looked up as a type identifier, and its station name as
   * the alias.
   */
  public final FavoriteBase fromSavedMethod(SavedPaymentMethod savedPaymentMethod) {
    final FavoriteBase favoriteBase = new FavoriteBase(savedPaymentMethod.getType().getIdentifier(),
      savedPaymentMethod.getAlias());
    return favoriteBase;
  }

  public final FavoriteTicket fromPostFinanceCard(final SavedPostFinanceCard savedPostFinanceCard) {
    final FavoriteTicket favoriteTicket = new FavoriteTicket(savedPostFinanceCard.getType().getIdentifier(),
      savedPostFinanceCard.getAlias(),
      savedPostFinanceCard.getMaskedCardNumber());
    return favoriteTicket;
  }

  /**
   * Reverse of fromPostFinanceCard. Station name and ticket type feed the SavedPostFinanceCard
   * constructor, with null as its second argument.
   */
  public final SavedPostFinanceCard toPostFinanceCard(final FavoriteTicket ticket) {
    SavedPostFinanceCard postFinanceCard =
      new SavedPostFinanceCard(ticket.getStationName(), null, ticket.getTicketType());
    return postFinanceCard;
  }

  /**
   * The type is always REKA's identifier, whatever getType returns, and the expiry year and month
   * come from the saved card. The last tile argument is null, in the position where toCardModel
   * passes the cardholder.
   */
  public final FavoriteStationTile fromReka(final SavedReka savedReka) {
    final FavoriteStationTile rekaTile = new FavoriteStationTile(PaymentMethodType.REKA.getIdentifier(),
      savedReka.getAlias(),
      savedReka.getMaskedCardNumber(),
      savedReka.getCardExpiryDate().getYear(),
      savedReka.getCardExpiryDate().getMonth(), null);
    return rekaTile;
  }

  public final SavedReka toReka(FavoriteStationTile rekaTile) {
    // The expiry date is rebuilt from the tile's zone and passenger count, the same two fields
    // that toSavedCard uses for it.
    final CardExpiryDate expiryDate = new CardExpiryDate(rekaTile.getZone(), rekaTile.getPassengerCount());
    SavedReka savedReka = new SavedReka(
      rekaTile.getStationName(),
      expiryDate,
      rekaTile.getTicketCode());

    return savedReka;
  }

  public final SavedPaymentMethod toSavedMethod(final FavoriteBase favoriteConfiguration) {
    final String id = favoriteConfiguration.getStationId();
    final String alias = favoriteConfiguration.getStationName();
    final SavedPaymentMethod savedMethod = new SavedPaymentMethod(PaymentMethodType.fromIdentifier(id), alias);
    return savedMethod;
  }

  /**
   * Picks the SDK type from the favorite's class. A FavoriteTicket becomes a PostFinance card. A
   * FavoriteStationTile becomes Reka when its station id equals REKA's identifier, and a generic
   * SavedCard otherwise, including when the id is null. Any other FavoriteBase becomes a plain
   * SavedPaymentMethod.
   */
  public final SavedPaymentMethod toSavedMethodOrCard(final FavoriteBase favoriteConfiguration) {
    SavedPaymentMethod savedMethodOrCard = null;
    if (favoriteConfiguration instanceof FavoriteTicket) {
      savedMethodOrCard = toPostFinanceCard((FavoriteTicket) favoriteConfiguration);
    } else if (favoriteConfiguration instanceof FavoriteStationTile) {
      final FavoriteStationTile favoriteStationTile = (FavoriteStationTile) favoriteConfiguration;
      final String stationId = favoriteStationTile.getStationId();
      if (stationId != null &&
        stationId.equals(PaymentMethodType.REKA.getIdentifier())
        ) {
        savedMethodOrCard = toReka(favoriteStationTile);
      } else {
        savedMethodOrCard = toSavedCard(favoriteStationTile);
      }


    } else {
      savedMethodOrCard = toSavedMethod(favoriteConfiguration);
    }
    return savedMethodOrCard;
  }

  public final SavedCard toSavedCard(FavoriteStationTile favoriteConfiguration) {
    SavedCard savedCard =
      new SavedCard(PaymentMethodType.fromIdentifier(favoriteConfiguration.getStationId()),
        favoriteConfiguration.getStationName(),
        new CardExpiryDate(favoriteConfiguration.getZone(),
          favoriteConfiguration.getPassengerCount()),
        favoriteConfiguration.getTicketCode(), favoriteConfiguration.getDescription());

    return savedCard;
  }

  public final FavoriteStationTile toCardModel(SavedCard savedCard) {
    final FavoriteStationTile favoriteStationTile = new FavoriteStationTile(savedCard.getType().getIdentifier(),
      savedCard.getAlias(),
      savedCard.getMaskedCardNumber(),
      savedCard.getCardExpiryDate().getYear(),
      savedCard.getCardExpiryDate().getMonth(), savedCard.getCardholder());

    return favoriteStationTile;
  }

  /**
   * Reverse of toSavedMethodOrCard. The PostFinance and Reka checks come before the SavedCard
   * check, so a value matching several branches takes the first one. A non-null value matching
   * none of them falls back to fromSavedMethod.
   */
  public final FavoriteBase toCustomerMethod(SavedPaymentMethod savedPaymentMethodOrCard) {
    FavoriteBase customerPaymentProfile = null;
    if (savedPaymentMethodOrCard instanceof SavedPostFinanceCard) {
      customerPaymentProfile = fromPostFinanceCard((SavedPostFinanceCard) savedPaymentMethodOrCard);
    } else if (savedPaymentMethodOrCard instanceof SavedReka) {
      customerPaymentProfile = fromReka((SavedReka) savedPaymentMethodOrCard);
    } else if (savedPaymentMethodOrCard instanceof SavedCard) {
      customerPaymentProfile = toCardModel((SavedCard) savedPaymentMethodOrCard);
    } else if (savedPaymentMethodOrCard != null) {
      customerPaymentProfile = fromSavedMethod(savedPaymentMethodOrCard);
    }
    customerPaymentProfile.toString();
    return customerPaymentProfile;
  }

  /**
   * Prompt payment with the given payment method
   *
   * @param reference              to identify the payment
   * @param savedPaymentMethodName payment method to use
   * @param tranactionId           transaction id for the transaction
   */
    public void startPaymentWithMethod(final String reference, final FavoriteBase savedPaymentMethodName,
                                       String tranactionId) {
      final SavedPaymentMethod savedPaymentMethod = toSavedMethodOrCard(savedPaymentMethodName);
      startSingleMethodTransaction(activity, reference, savedPaymentMethod, tranactionId);
    }

  /**
   * Prompt payment without a preselected payment method
   *
   * @param reference     to identify the payment
   * @param transactionId transaction id for the transaction
   */
  public void startPayment(final String reference, String transactionId) {
    startSingleMethodTransaction(activity, reference, null, transactionId);
  }

  /**
   * Start a payment transaction without a reference
   *
   * @param activity      context
   * @param transactionId transaction id for the transaction
   */
  public void startPaymentWithoutReference(final Activity activity, String transactionId) {
    startPlainTransaction(activity, transactionId);
  }

  /**
   * new Handler() binds to the Looper of the thread calling this listener, so callback runs later
   * from that thread's queue rather than inside the SDK call. The SDK's string argument is not
   * forwarded.
   */
  @Override
  public void onTransactionCancel(String s) {
    final Handler handler = new Handler();
    handler.post(new Runnable() {
      @Override
      public void run() {
        callback.notifyError(currentReference, "Transaction canceled");
      }
    });
  }

  @Override
  public void onTransactionError(TransactionException e) {
    final String errorMessage;
    final boolean isError;
    // A missing TWINT app is reported with a localized message and isError false. Every other
    // exception passes its own message with isError true.
    if (e instanceof TWINTNotInstalledException) {
      errorMessage = activity.getString(StringRes.twint_not_installed);
      isError = false;
    } else {
      errorMessage = e.getMessage();
      isError = true;
    }

    Log.e("DataTransServiceLog", "Transaction error: " + errorMessage, e);

    final Handler handler = new Handler();
    handler.post(new Runnable() {
      @Override
      public void run() {
        callback.notifyStatus(currentReference, errorMessage, isError);
      }
    });
  }

  @Override
  public void onTransactionSuccess(TransactionSuccess transactionSuccess) {
    // A payment may succeed without a saved method; the item reported is then null and no
    // conversion runs.
    final SavedPaymentMethod savedPaymentMethod = transactionSuccess.getSavedPaymentMethod();
    final FavoriteBase savedMethod = savedPaymentMethod != null ? toCustomerMethod(savedPaymentMethod) : null;
    final Handler handler = new Handler();
    handler.post(new Runnable() {
      @Override
      public void run() {
        callback.notifyItem(currentReference, savedMethod);
      }
    });
  }

  /**
   * Prompt payment with the given payment methods
   *
   * @param reference           to identify the payment
   * @param favoritesCandidates saved payment methods to offer
   * @param transactionId       transaction id for the transaction
   */
  public void startPaymentWithCards(final String reference, final ArrayList<FavoriteBase> favoritesCandidates,
                                    String transactionId) {
    // Each candidate is converted in list order. An empty list still yields a non-null, empty
    // brands list, so launchTransaction takes the multi-method branch.
    final ArrayList<SavedPaymentMethod> brands = new ArrayList<>();
    for (FavoriteBase favoritesCandidate : favoritesCandidates) {
      brands.add(toSavedMethodOrCard(favoritesCandidate));
    }
    startMultiMethodTransaction(activity, reference, brands, transactionId);
  }

  public final void startSingleMethodTransaction(
    final Activity activity, final String reference, final SavedPaymentMethod savedPaymentMethod, String transactionId) {
    launchTransaction(activity, reference, savedPaymentMethod, null, transactionId);
  }

  public final void startPlainTransaction(final Activity activity, final String transactionId) {
    launchTransaction(activity, null, null, null, transactionId);
  }

  public final void startMultiMethodTransaction(final Activity activity,
                                                final String reference,
                                                final ArrayList<SavedPaymentMethod> brands,
                                                final String transactionId) {
    launchTransaction(activity, reference, null, brands, transactionId);
  }

  public final void launchTransaction(final Activity activity,
                                      final String reference,
                                      final SavedPaymentMethod savedPaymentMethod,
                                      final ArrayList<SavedPaymentMethod> brands,
                                      final String transactionId) {
    currentReference = reference;
    final Transaction transaction;
    // Exactly one of savedPaymentMethod or brands selects the matching constructor. When both are
    // null, or both are set, the transaction is built from the id alone, so a preselected method
    // is not used if brands is also given.
    if (savedPaymentMethod != null && brands == null) {
      transaction = new Transaction(transactionId, savedPaymentMethod);
    } else if (savedPaymentMethod == null && brands != null) {
      transaction = new Transaction(transactionId, brands);
    } else {
      transaction = new Transaction(transactionId);
    }

    final TransactionOptions options = new TransactionOptions();
    final TicketsApplication application = TicketsApplication.instance();
    // Without a legacy id the transaction runs in test mode and the configured environment name is
    // resolved. With a legacy id, testing stays at the options' default.
    final boolean hasXid = TicketsApplication.instance().hasLegacyId();
    final boolean isTest = !hasXid;
    if (isTest) {
      options.setTesting(isTest);
      // resolves the configured environment; fails on an unknown name
      BuildType.valueOf(application.getSettings().getEnvironment());
    }
    // Every transaction gets an empty merchant property map, certificate pinning and the app
    // callback scheme.
    options.setMerchantProperties(new HashMap<String, String>(1));
    options.setUseCertificatePinning(true);
    options.setAppCallbackScheme(appScheme);

    // The listener is set before the registry starts the transaction, so this object receives the
    // outcome through the three callbacks above.
    transaction.setListener(this);
    transaction.setOptions(options);

    final TransactionRegistry registry = new TransactionRegistry();
    registry.startTransaction(activity, transaction);
  }
}
