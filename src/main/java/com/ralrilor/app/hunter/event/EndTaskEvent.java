/*
 * Empty class with no fields or methods; only its type carries meaning.
 */
package com.ralrilor.app.hunter.event;

public class EndTaskEvent {
}
