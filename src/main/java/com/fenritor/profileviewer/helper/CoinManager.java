/*
 * Keeps one persisted coin balance in Realm and offers checks and charges for the view, save and
 * HD actions. init creates the account with 10 coins if none exists, along with a SavedUser
 * record, and then adds the premium bonus. Every later read or change opens the default Realm,
 * finds the account by the fixed username "user", and closes Realm again. For that reason init
 * must run before getCoins or any spend or add call. Balances changed by spendCoins or addCoins
 * are pushed to subscribers of getCoinsObservable.
 */
package com.fenritor.profileviewer.helper;

import com.fenritor.profileviewer.App;
import com.fenritor.profileviewer.realm.CoinAccount;
import com.fenritor.profileviewer.realm.SavedUser;

import java.util.Calendar;

import io.realm.Realm;

public class CoinManager {
    private static final CoinManager INSTANCE = new CoinManager();

    private final int premiumBonus = 100;

    private final int initialCoins = 10;
    private final int viewCost = 2;
    private final int saveCost = 5;
    private final int hdCost = 8;

    private io.reactivex.ObservableEmitter<Integer> coinsListener;
    private io.reactivex.Observable<Integer> coinsObservable;

    private CoinManager() {

    }

    public void init() {
        initRealm();
    }

    /**
     * Builds one shared stream on first use. The create callback stores the emitter only when a
     * first subscriber connects, so balance pushes made before anyone subscribes reach no one.
     */
    public io.reactivex.Observable<Integer> getCoinsObservable() {
        if (coinsObservable == null) {
            coinsObservable = io.reactivex.Observable.<Integer>create(emitter -> {
                coinsListener = emitter;
            })
            .share();
        }
        return coinsObservable;
    }

    private void initRealm() {
        Realm realm = Realm.getDefaultInstance();

        if (findCoinAccount(realm) == null) {
            Calendar cal = Calendar.getInstance();
            // The SavedUser is dated 99 years ahead of now; for example, one created in year N
            // carries year N+99.
            cal.add(Calendar.YEAR, 99);

            CoinAccount coinAccount = new CoinAccount(initialCoins);

            SavedUser savedUser = new SavedUser();
            savedUser.setSavedDate(cal.getTime());

            realm.executeTransaction(transactionRealm -> {
                transactionRealm.insert(coinAccount);
                transactionRealm.insert(savedUser);
            });
        }

        // Runs on every call of init, not only when the account was just created, so each init
        // with premium active adds another 100 coins.
        if (App.premiumActive) {
            addCoins(premiumBonus);
        }

        realm.close();
    }

    /**
     * Fails if init has not created the account, because the lookup then returns null and getCoins
     * is called on it.
     */
    public int getCoins() {
        int coins;
        Realm realm = Realm.getDefaultInstance();
        CoinAccount coinAccount = findCoinAccount(realm);
        coins = coinAccount.getCoins();
        realm.close();
        return coins;
    }

    public boolean hasViewCoins() {
        return hasEnoughCoins(viewCost);
    }

    public boolean hasHdCoins() {
        return hasEnoughCoins(hdCost);
    }

    public boolean hasSaveCoins() {
        return hasEnoughCoins(saveCost);
    }

    /**
     * The check is inclusive: with exactly 8 coins, hasHdCoins (cost 8) returns true.
     */
    public boolean hasEnoughCoins(int coins) {
        return coins <= getCoins();
    }

    public boolean spendViewCoins() {
        return spendCoins(viewCost);
    }

    public boolean spendHdCoins() {
        return spendCoins(hdCost);
    }

    public boolean spendSaveCoins() {
        return spendCoins(saveCost);
    }

    private boolean spendCoins(int coins) {
        boolean hasEnoughCoins = false;

        Realm realm = Realm.getDefaultInstance();
        final CoinAccount coinAccount = findCoinAccount(realm);

        // Refuses when the balance is short, e.g. HD costs 8, so holding 7 returns false and
        // leaves 7.
        if (coins <= coinAccount.getCoins()) {
            // coinAccount is a managed Realm object, so changing it has to happen inside a write
            // transaction.
            realm.executeTransaction(transactionRealm -> {
                coinAccount.spendCoins(coins);
            });
            hasEnoughCoins = true;
        }

        // Emits the current balance even when the charge was refused, so subscribers then see the
        // unchanged value.
        if (coinsListener != null) {
            coinsListener.onNext(coinAccount.getCoins());
        }

        realm.close();

        return hasEnoughCoins;
    }

    public void addCoins(int coins) {
        Realm realm = Realm.getDefaultInstance();

        final CoinAccount coinAccount = findCoinAccount(realm);

        realm.executeTransaction(transactionRealm -> {
            coinAccount.addCoins(coins);
        });

        if (coinsListener != null) {
            coinsListener.onNext(coinAccount.getCoins());
        }

        realm.close();
    }

    /**
     * Matches the username that CoinAccount(int) sets; if several such records exist, only the
     * first is ever read or changed.
     */
    private CoinAccount findCoinAccount(Realm realm) {
        return realm.where(CoinAccount.class).equalTo("username", "user").findFirst();
    }

    public static CoinManager getInstance() {
        return INSTANCE;
    }
}
