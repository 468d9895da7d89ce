package com.aldavio.wargaming.entites;

/**
 * One statistic row: its title, its value as shown, and the key of its icon.
 */
public class Statistique {
    String titre;
    String valeur;
    String icon;

    public Statistique(String titre, String valeur, String icon) {
        this.titre = titre;
        this.valeur = valeur;
        this.icon = icon;
    }

    public String getTitre() {
        return titre;
    }

    public String getValeur() {
        return valeur;
    }
}
