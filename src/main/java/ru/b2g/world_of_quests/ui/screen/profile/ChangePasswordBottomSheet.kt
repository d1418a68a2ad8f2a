/*
 * Shows a modal bottom sheet where the user enters their current password and a new one, then asks
 * the caller to change it. The composable keeps the two field values and their per-field error
 * texts in remembered state. The caller supplies loading and errorMessage, so closing the sheet
 * and performing the change are left to onDismiss and onSubmit. On Save, validate fills both error
 * states, and only when both pass and no request is running are the two strings handed to
 * onSubmit. Editing a field clears that field's error, and the small functions at the end return
 * the fixed Russian titles and labels.
 */
package ru.b2g.world_of_quests.ui.screen.profile

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.Button
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.PasswordVisualTransformation
import androidx.compose.ui.unit.dp
import ru.b2g.world_of_quests.ui.theme.AppTheme

@Suppress("LongParameterList")
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun ChangePasswordBottomSheet(
    onDismiss: () -> Unit,
    onSubmit: (currentPassword: String, newPassword: String) -> Unit,
    loading: Boolean,
    errorMessage: String?,
    modifier: Modifier = Modifier
) {
    val dimens = AppTheme.dimens
    // skipPartiallyExpanded = true opens the sheet straight to full height instead of stopping at
    // a half-expanded state, so both fields and the buttons are shown together.
    val sheetState = rememberModalBottomSheetState(skipPartiallyExpanded = true)
    val focusRequester = remember { FocusRequester() }

    val currentPassword = remember { mutableStateOf("") }
    val newPassword = remember { mutableStateOf("") }
    // A null value means the field has no error; a non-null string is shown under the field and
    // also sets isError, which turns the field red.
    val currentPasswordError = remember { mutableStateOf<String?>(null) }
    val newPasswordError = remember { mutableStateOf<String?>(null) }

    // Keyed on Unit, this effect runs once when the sheet enters composition and moves focus to
    // the current-password field, the only field attached to focusRequester.
    LaunchedEffect(Unit) {
        focusRequester.requestFocus()
    }

    // Both error states are set on every call rather than stopping at the first failure, so one
    // press reports every problem at once. The function returns true only when both errors are
    // null. For example, current "abc" and new "12345" leave the current error null but give the
    // new field the length message, because 5 < 6, so it returns false.
    fun validate(): Boolean {
        currentPasswordError.value = if (currentPassword.value.isBlank()) "Введите текущий пароль" else null
        newPasswordError.value = when {
            newPassword.value.isBlank() -> "Введите новый пароль"
            // The blank check comes first, so "   " gets the enter-a-password message rather than
            // the length message. Length counts every character, spaces included, so "123456"
            // passes.
            newPassword.value.length < 6 -> "Пароль должен быть не менее 6 символов"
            else -> null
        }
        return currentPasswordError.value == null && newPasswordError.value == null
    }

    ModalBottomSheet(
        onDismissRequest = onDismiss,
        modifier = modifier,
        sheetState = sheetState
    ) {
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = dimens.spacing.md)
                .padding(bottom = dimens.spacing.lg),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            Text(
                text = changePasswordSheetTitle(),
                style = MaterialTheme.typography.titleLarge,
                fontWeight = FontWeight.Bold
            )
            Spacer(modifier = Modifier.height(dimens.spacing.md))

            // Each edit clears that field's error so a stale message disappears while the user
            // types. The supportingText let-lambda yields null when there is no error, which
            // leaves the supporting slot empty.
            OutlinedTextField(
                value = currentPassword.value,
                onValueChange = {
                    currentPassword.value = it
                    currentPasswordError.value = null
                },
                modifier = Modifier
                    .focusRequester(focusRequester)
                    .fillMaxWidth(),
                label = { Text(text = changePasswordCurrentLabel()) },
                isError = currentPasswordError.value != null,
                supportingText = currentPasswordError.value?.let { { Text(text = it) } },
                visualTransformation = PasswordVisualTransformation(),
                keyboardOptions = KeyboardOptions(
                    keyboardType = KeyboardType.Password
                ),
                singleLine = true
            )

            Spacer(modifier = Modifier.height(dimens.spacing.md))

            OutlinedTextField(
                value = newPassword.value,
                onValueChange = {
                    newPassword.value = it
                    newPasswordError.value = null
                },
                modifier = Modifier.fillMaxWidth(),
                label = { Text(text = changePasswordNewLabel()) },
                isError = newPasswordError.value != null,
                supportingText = newPasswordError.value?.let { { Text(text = it) } },
                visualTransformation = PasswordVisualTransformation(),
                keyboardOptions = KeyboardOptions(
                    keyboardType = KeyboardType.Password
                ),
                singleLine = true
            )

            // This message comes from the caller, separate from the local field errors, and typing
            // does not clear it; only the caller can remove it.
            if (errorMessage != null) {
                Spacer(modifier = Modifier.height(dimens.spacing.sm))
                Text(
                    text = errorMessage,
                    color = MaterialTheme.colorScheme.error,
                    style = MaterialTheme.typography.bodyMedium
                )
            }

            Spacer(modifier = Modifier.height(dimens.spacing.lg))

            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.spacedBy(dimens.spacing.sm),
                verticalAlignment = Alignment.Top
            ) {
                OutlinedButton(
                    onClick = onDismiss,
                    modifier = Modifier.weight(1f)
                ) {
                    Text(text = "Отмена")
                }
                // validate runs before the loading check, and the button is also disabled while
                // loading, so onSubmit cannot fire twice during one request.
                Button(
                    onClick = {
                        if (validate() && !loading) {
                            onSubmit(currentPassword.value, newPassword.value)
                        }
                    },
                    modifier = Modifier.weight(1f),
                    enabled = !loading
                ) {
                    // While a request is in progress, a spinner sized to the theme's medium icon
                    // replaces the Save label.
                    if (loading) {
                        CircularProgressIndicator(
                            modifier = Modifier.size(dimens.iconSizes.medium),
                            strokeWidth = 2.dp
                        )
                    } else {
                        Text(
                            text = "Сохранить",
                            style = MaterialTheme.typography.titleMedium
                        )
                    }
                }
            }
        }
    }
}

/**
 * The sheet title and the two field labels come from these functions, each returning a fixed
 * string.
 */
fun changePasswordSheetTitle(): String = "Сменить пароль"

fun changePasswordCurrentLabel(): String = "Текущий пароль"

fun changePasswordNewLabel(): String = "Новый пароль"
