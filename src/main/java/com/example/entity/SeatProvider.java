package com.example.entity;

/**
 * Marks a block that may hold a {@link SeatEntity}: a seat stays while the block at its position
 * is a stool or a SeatProvider, and discards itself otherwise. It adds no methods.
 */
public interface SeatProvider {
}
