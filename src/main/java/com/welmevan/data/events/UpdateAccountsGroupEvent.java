/*
 * An empty type with no fields; an instance carries no data beyond its type.
 */
package com.welmevan.data.events;

public class UpdateAccountsGroupEvent {
}
