package com.aldavio.wargaming.entites;

/**
 * One row of a vehicle's details: a name with either a text value, or a number shown against its
 * maximum. The number form keeps an empty text, which is how DetailTanksAdapter tells them apart.
 */
public class TankDetail {
    String nom;
    String valeurtext;
    long valeur;
    int max;

    public TankDetail(String nom, String valeurtext) {
        this.nom = nom;
        this.valeurtext = valeurtext;
    }

    public TankDetail(String nom, long valeur, String valeurtext, int max) {
        this.nom = nom;
        this.valeur = valeur;
        this.valeurtext = valeurtext;
        this.max = max;
    }

    public String getNom() {
        return nom;
    }

    public String getValeurtext() {
        return valeurtext;
    }

    public long getValeur() {
        return valeur;
    }

    public int getMax() {
        return max;
    }
}
