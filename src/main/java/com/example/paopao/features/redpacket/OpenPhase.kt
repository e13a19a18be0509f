/*
 * Declares the two phases, COVER and LOADING, an opening passes through.
 */
package com.example.paopao.features.redpacket

enum class OpenPhase { COVER, LOADING }
