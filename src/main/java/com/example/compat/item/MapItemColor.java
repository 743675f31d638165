package com.example.compat.item;

/**
 * An rgb int for the held-map tint.
 */
public record MapItemColor(int rgb) {}
