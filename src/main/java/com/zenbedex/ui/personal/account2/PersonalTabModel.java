/*
 * Holds seven optional sections of the personal tab, each a pair of a visibility flag and its
 * content, and flattens the visible ones into the single items list that getItems returns. Each
 * setX stores new content with its flag set to true. Each setXVisible only flips the flag of an
 * existing pair, so it throws NullPointerException if the matching setter has not run. Changes
 * reach items only when rebuildItems runs, and that method reads all seven pairs, so every section
 * must be set first. The indexOf methods search the current items list and return -1 for content
 * that is not in it.
 */
package com.zenbedex.ui.personal.account2;

import java.util.ArrayList;
import java.util.List;

public class PersonalTabModel {

    MutablePair<Boolean, UserInfo> userInfoTab;
    MutablePair<Boolean, OperationGroup> operationsTab;
    MutablePair<Boolean, BannerList> bannerTab;
    MutablePair<Boolean, AccountItem> accountTab;
    MutablePair<Boolean, PersonalMenuUtil> operationRowTab;
    MutablePair<Boolean, EmptyItem> emptyTab;
    MutablePair<Boolean, MenuList> footerTab;
    /**
     * Kept as one list instance: rebuildItems refills it rather than replacing it, so anything
     * holding the reference from getItems sees the new contents.
     */
    List<Object> items = new ArrayList<>();

    public void setUserInfo(UserInfo info) {
        userInfoTab = MutablePair.of(true, info);
    }

    public void setOperations(OperationGroup operations) {
        this.operationsTab = MutablePair.of(true, operations);
    }

    public void setBanners(BannerList banners) {
        this.bannerTab = MutablePair.of(true, banners);
    }

    public void setOperationRow(PersonalMenuUtil menu) {
        this.operationRowTab = MutablePair.of(true, menu);
    }

    public void setEmpty(EmptyItem empty) {
        this.emptyTab = MutablePair.of(true, empty);
    }

    public int indexOfUserInfo() {
        return items.indexOf(getUserInfo());
    }

    public int indexOfAccount() {
        return items.indexOf(getAccount());
    }

    public int indexOfFooter() {
        return items.indexOf(getFooter());
    }

    public void setFooter(MenuList footer) {
        this.footerTab = MutablePair.of(true, footer);
    }

    public void setAccount(AccountItem item) {
        accountTab = MutablePair.of(true, item);
    }

    public AccountItem getAccount() {
        // Throws NullPointerException if setAccount has never been called; the visibility flag is
        // not checked, so hidden content is still returned.
        return accountTab.second;
    }

    /**
     * Builds into a fresh list before clearing items, fixing the order user info, operations,
     * operation row, empty, banners, account, footer whatever the field or setter order. For
     * example, with only user info and footer visible the result is [userInfo, footer], and
     * indexOfFooter returns 1. A visible pair whose content is null adds a null entry.
     */
    public void rebuildItems() {
        List<Object> newItems = new ArrayList<>();
        if (userInfoTab.first) {
            newItems.add(userInfoTab.second);
        }
        if (operationsTab.first) {
            newItems.add(operationsTab.second);
        }
        if (operationRowTab.first) {
            newItems.add(operationRowTab.second);
        }
        if (emptyTab.first) {
            newItems.add(emptyTab.second);
        }
        if (bannerTab.first) {
            newItems.add(bannerTab.second);
        }
        if (accountTab.first) {
            newItems.add(accountTab.second);
        }
        if (footerTab.first) {
            newItems.add(footerTab.second);
        }
        items.clear();
        items.addAll(newItems);
    }

    public BannerList getBannerTab() {
        return bannerTab.second;
    }

    public MenuList getFooter() {
        return footerTab.second;
    }

    /**
     * Visibility changes take effect only on the next rebuildItems; until then items still holds
     * the old set.
     */
    public void setUserInfoVisible(boolean visible) {
        userInfoTab.first = visible;
    }

    public void setAccountVisible(boolean visible) {
        accountTab.first = visible;
    }

    public void setOperationsVisible(boolean visible) {
        this.operationsTab.first = visible;
    }

    public void setBannerVisible(boolean visible) {
        bannerTab.first = visible;
    }

    public void setOperationRowVisible(boolean visible) {
        operationRowTab.first = visible;
    }

    public void setEmptyVisible(boolean visible) {
        this.emptyTab.first = visible;
    }

    public UserInfo getUserInfo() {
        return userInfoTab.second;
    }

    public List<Object> getItems() {
        return items;
    }

    /**
     * Pair with public mutable fields, so a visibility setter can change the flag in place without
     * replacing the content.
     */
    static class MutablePair<F, S> {
        public F first;
        public S second;

        public MutablePair(F first, S second) {
            this.first = first;
            this.second = second;
        }

        public static <A, B> MutablePair<A, B> of(A a, B b) {
            return new MutablePair<A, B>(a, b);
        }
    }
}
