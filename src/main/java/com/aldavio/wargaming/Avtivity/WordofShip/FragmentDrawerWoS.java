package com.aldavio.wargaming.Avtivity.WordofShip;

import com.aldavio.wargaming.Avtivity.WorldOfTanks.FragmentDrawer;

/**
 * The warships assistant's drawer, the same as the tanks one.
 */
public class FragmentDrawerWoS extends FragmentDrawer {
}
