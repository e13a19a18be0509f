/*
 * Enumerates the two modes a register page may be opened in.
 */
package com.example.paopao.features.login

enum class RegisterPageMode {
    Register,
    ForgotPassword
}
