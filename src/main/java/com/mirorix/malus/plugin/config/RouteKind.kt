/*
 * Lists the two route categories, media and game.
 */
package com.mirorix.malus.plugin.config

enum class RouteKind {
    MEDIA,
    GAME,
}
