/*
 * Holds one named comparison between the player's value and a friend's value for the same
 * statistic. One constructor fills a float WN8 pair and the other an int pair; the pair a
 * constructor does not set keeps Java's default of zero. Callers read the pair that matches how
 * the object was built.
 */
package com.aldavio.wargaming.entites;

public class ComparerJoueur
{
    /**
     * Package-private, so classes in this package can read and write these fields without the
     * setters.
     */
    float joueurWN8;
    float friendWN8 ;
    String name;
    int joueurVal ;
    int friendVal ;

    /**
     * Used for WN8 ratings; joueurVal and friendVal stay 0.
     */
    public ComparerJoueur(String name ,float joueurWN8 , float friendWN8) {
        this.joueurWN8 = joueurWN8;
        this.friendWN8 = friendWN8;
        this.name = name;
    }

    /**
     * Used for whole-number statistics; joueurWN8 and friendWN8 stay 0.0f.
     */
    public ComparerJoueur(String name,int joueurVal, int friendVal) {
        this.joueurVal = joueurVal;
        this.friendVal = friendVal;
        this.name = name;
    }

    public float getJoueurWN8() {
        return joueurWN8;
    }

    public void setJoueurWN8(float joueurWN8) {
        this.joueurWN8 = joueurWN8;
    }

    public float getFriendWN8() {
        return friendWN8;
    }

    public void setFriendWN8(float friendWN8) {
        this.friendWN8 = friendWN8;
    }

    public int getJoueurVal() {
        return joueurVal;
    }

    public void setJoueurVal(int joueurVal) {
        this.joueurVal = joueurVal;
    }

    public int getFriendVal() {
        return friendVal;
    }

    public void setFriendVal(int friendVal) {
        this.friendVal = friendVal;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
