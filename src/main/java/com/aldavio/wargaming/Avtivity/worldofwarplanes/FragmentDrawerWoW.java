package com.aldavio.wargaming.Avtivity.worldofwarplanes;

import com.aldavio.wargaming.Avtivity.WorldOfTanks.FragmentDrawer;

/**
 * The warplanes assistant's drawer, the same as the tanks one.
 */
public class FragmentDrawerWoW extends FragmentDrawer {
}
