/*
 * Realm record of a coin balance, found by its username, with plain add and subtract on the count.
 */
package com.fenritor.profileviewer.realm;

import io.realm.RealmObject;

import java.util.Date;

public class CoinAccount extends RealmObject {
    private String username;
    private int coins;
    private Date createdAt;

    public int getCoins() {
        return coins;
    }

    /**
     * There is no floor here: spending 8 from 5 leaves -3, so callers check the balance first, as
     * CoinManager.spendCoins does.
     */
    public void spendCoins(int coins) {
        this.coins -= coins;
    }

    public void addCoins(int coins) {
        this.coins += coins;
    }

    /**
     * Realm requires the no-argument constructor.
     */
    public CoinAccount() {
    }

    public CoinAccount(int coins) {
        this.username = "user";
        this.createdAt = new Date();
        this.coins = coins;
    }
}
