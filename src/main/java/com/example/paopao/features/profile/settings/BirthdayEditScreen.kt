/*
 * Shows a birthday editor that splits the stored date into year, month and day state, lets the
 * user change them through three scrolling lists and a row of quick year chips, and passes the
 * result to the screen model. The screen model supplies the user and a saving flag as flows, and
 * their values drive the preview text and whether the save button is enabled. Each pick recomposes
 * the screen, which works out the month length again, clamps the day, rebuilds the date string and
 * compares it with the stored one. The back arrow leaves through AppNavigator without calling the
 * screen model.
 */
package com.example.paopao.features.profile.settings

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import cafe.adriel.voyager.core.model.rememberScreenModel
import cafe.adriel.voyager.core.screen.Screen
import com.example.paopao.core.navigation.AppNavigator
import com.example.paopao.core.theme.SettingsTheme

/**
 * A Voyager screen with no constructor arguments, so all of its data comes from the screen model
 * it creates.
 */
class BirthdayEditScreen : Screen {
    @Composable
    override fun Content() {
        // rememberScreenModel keeps one model for the lifetime of this screen, so recomposition
        // does not create a new one or repeat its work.
        val screenModel = rememberScreenModel { BirthdayEditScreenModel() }
        // Each new value on these flows recomposes Content. The user may be null, and the code
        // below handles that.
        val user by screenModel.user.collectAsState()
        val saving by screenModel.saving.collectAsState()

        // An empty string stands for both a missing user and a missing birthday. The parsing below
        // then falls back to 2000-01-01.
        val birthday = user?.birthday ?: ""

        // Parse YYYY-MM-DD
        var year by remember(birthday) { mutableStateOf(if (birthday.length >= 4) birthday.substring(0, 4).toIntOrNull() ?: 2000 else 2000) }
        // All three values are keyed on birthday, so they reset to the stored date when the
        // collected birthday string changes. For example, when the user first loads they go from
        // the defaults to the real date. The month is read from characters 5 and 6 and the day
        // from 8 and 9, so "1998-03-07" gives 3 and 7. Text that doesn't parse gives 1.
        var month by remember(birthday) { mutableStateOf(if (birthday.length >= 7) birthday.substring(5, 7).toIntOrNull() ?: 1 else 1) }
        var day by remember(birthday) { mutableStateOf(if (birthday.length >= 10) birthday.substring(8, 10).toIntOrNull() ?: 1 else 1) }

        // The list covers 1950 to 2015 inclusive, which is 66 entries. A stored year outside this
        // range stays selected in the state, but no row is highlighted for it.
        val years = (1950..2015).toList()
        val months = (1..12).toList()
        // The day list has as many entries as the chosen month, and a day past its end is pulled
        // back to the last day.
        val maxDay = daysInMonth(year, month)
        // If month somehow falls outside 1..12, daysInMonth returns 31 for it.
        val days = (1..maxDay).toList()
        // Day is read again below, so formattedDate in this same pass already uses the clamped
        // value. For example, 2001-02-31 becomes 2001-02-28.
        if (day > maxDay) day = maxDay

        // Month and day are zero-padded to two digits, so year 1998, month 3 and day 7 give
        // "1998-03-07". This is the same shape the parser above expects.
        val formattedDate = "$year-${month.toString().padStart(2, '0')}-${day.toString().padStart(2, '0')}"
        // This is an exact string comparison with the stored birthday. An empty birthday always
        // counts as changed, as does a stored date written without zero padding.
        val hasChanges = formattedDate != birthday

        // A full-screen column that holds the top bar, a divider and a body. The body takes all
        // the remaining height.
        Column(
            modifier = Modifier
                .fillMaxSize()
                .background(SettingsTheme.Base.pageBackground)
        ) {
            // TopAppBar
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .background(SettingsTheme.TopBar.background)
                    .statusBarsPadding()
                    .padding(horizontal = 8.dp, vertical = 8.dp),
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.Start
            ) {
                // Pops the navigator only. The picked date is discarded unless it was already
                // saved.
                IconButton(
                    onClick = { AppNavigator.pop() },
                    modifier = Modifier.size(40.dp)
                ) {
                    Icon(
                        imageVector = Icons.AutoMirrored.Filled.ArrowBack,
                        contentDescription = "Back",
                        tint = SettingsTheme.TopBar.backIcon
                    )
                }
                // weight(1f) lets the title fill the space between the back button and the spacer
                // after it.
                Text(
                    text = "修改生日",
                    modifier = Modifier.weight(1f),
                    color = SettingsTheme.TopBar.titleText,
                    fontSize = 17.sp,
                    fontWeight = FontWeight.Bold,
                    textAlign = TextAlign.Center
                )
                // Matches the 40dp back button, so the centred title sits in the middle of the
                // whole bar and not just the space to the right of the arrow.
                Spacer(modifier = Modifier.width(40.dp))
            }

            // A 1dp line that separates the top bar from the body.
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(1.dp)
                    .background(SettingsTheme.TopBar.border)
            )

            // Body
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .weight(1f)
                    .padding(16.dp)
            ) {
                // Preview Card
                Box(
                    modifier = Modifier
                        .fillMaxWidth()
                        .shadow(1.dp, RoundedCornerShape(12.dp), spotColor = SettingsTheme.Base.cardShadow)
                        .clip(RoundedCornerShape(12.dp))
                        .background(SettingsTheme.Base.cardBackground)
                        .padding(20.dp),
                    contentAlignment = Alignment.Center
                ) {
                    // The preview shows formattedDate, so it updates on every pick and after any
                    // day clamping.
                    Column(horizontalAlignment = Alignment.CenterHorizontally) {
                        Text(text = "你的生日", color = SettingsTheme.Text.secondary, fontSize = 13.sp)
                        Spacer(modifier = Modifier.height(8.dp))
                        Text(
                            text = formattedDate,
                            color = SettingsTheme.Text.title,
                            fontSize = 28.sp,
                            fontWeight = FontWeight.Bold
                        )
                    }
                }

                Spacer(modifier = Modifier.height(16.dp))

                // Picker lists scrolled so the selected entry starts near the top
                val density = LocalDensity.current
                // Each offset skips the 90dp top spacer plus 40dp for each entry before the
                // selected one, which puts the selected row near the top. For example, 1998 gives
                // 48 × 40 + 90 = 2010dp. rememberScrollState reads this value only when the state
                // is first created. After that, later picks, quick chips or a reloaded birthday
                // leave the scroll position where it is.
                val yearListState = rememberScrollState(with(density) { ((year - 1950) * 40 + 90).coerceAtLeast(0).dp.roundToPx() })
                val monthListState = rememberScrollState(with(density) { ((month - 1) * 40 + 90).coerceAtLeast(0).dp.roundToPx() })
                val dayListState = rememberScrollState(with(density) { ((day - 1) * 40 + 90).coerceAtLeast(0).dp.roundToPx() })

                // The picker card has a fixed height of 220dp. Each of the three lists scrolls
                // inside it on its own.
                Box(
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(220.dp)
                        .shadow(1.dp, RoundedCornerShape(12.dp), spotColor = SettingsTheme.Base.cardShadow)
                        .clip(RoundedCornerShape(12.dp))
                        .background(SettingsTheme.Base.cardBackground)
                        .border(1.dp, SettingsTheme.Base.cardBorder, RoundedCornerShape(12.dp))
                ) {
                    // Three columns with equal weight share the card width, one each for year,
                    // month and day.
                    Row(
                        modifier = Modifier
                            .fillMaxSize()
                            .padding(8.dp)
                    ) {
                        // Year Column
                        Column(
                            modifier = Modifier
                                .weight(1f)
                                .fillMaxSize()
                                .verticalScroll(yearListState)
                                .padding(4.dp),
                            horizontalAlignment = Alignment.CenterHorizontally
                        ) {
                            // The 90dp spacers above and below each list let the first and last
                            // entries scroll away from the card edge. The offset sums above assume
                            // this 90dp value.
                            Spacer(modifier = Modifier.height(90.dp)) // padding top
                            // Tapping a year can change February's length. The day clamp above
                            // then handles that on the next composition.
                            years.forEach { y ->
                                val isSelected = y == year
                                // Only the entry equal to the current state gets the selected
                                // background, and its label is larger and bold.
                                Box(
                                    modifier = Modifier
                                        .fillMaxWidth()
                                        .clip(RoundedCornerShape(8.dp))
                                        .then(if (isSelected) Modifier.background(SettingsTheme.Birthday.selectedBackground) else Modifier)
                                        .clickable { year = y }
                                        .padding(vertical = 10.dp),
                                    contentAlignment = Alignment.Center
                                ) {
                                    Text(
                                        text = "${y}年",
                                        color = if (isSelected) SettingsTheme.Birthday.selectedText else SettingsTheme.Birthday.unselectedText,
                                        fontSize = if (isSelected) 17.sp else 14.sp,
                                        fontWeight = if (isSelected) FontWeight.Bold else FontWeight.Normal
                                    )
                                }
                            }
                            Spacer(modifier = Modifier.height(90.dp)) // padding bottom
                        }
                        // Month Column
                        Column(
                            modifier = Modifier
                                .weight(1f)
                                .fillMaxSize()
                                .verticalScroll(monthListState)
                                .padding(4.dp),
                            horizontalAlignment = Alignment.CenterHorizontally
                        ) {
                            Spacer(modifier = Modifier.height(90.dp))
                            // Changing the month can shorten the day list, for example from 31
                            // entries to 30 for April.
                            months.forEach { m ->
                                val isSelected = m == month
                                Box(
                                    modifier = Modifier
                                        .fillMaxWidth()
                                        .clip(RoundedCornerShape(8.dp))
                                        .then(if (isSelected) Modifier.background(SettingsTheme.Birthday.selectedBackground) else Modifier)
                                        .clickable { month = m }
                                        .padding(vertical = 10.dp),
                                    contentAlignment = Alignment.Center
                                ) {
                                    Text(
                                        text = "${m}月",
                                        color = if (isSelected) SettingsTheme.Birthday.selectedText else SettingsTheme.Birthday.unselectedText,
                                        fontSize = if (isSelected) 17.sp else 14.sp,
                                        fontWeight = if (isSelected) FontWeight.Bold else FontWeight.Normal
                                    )
                                }
                            }
                            Spacer(modifier = Modifier.height(90.dp))
                        }
                        // Day Column
                        Column(
                            modifier = Modifier
                                .weight(1f)
                                .fillMaxSize()
                                .verticalScroll(dayListState)
                                .padding(4.dp),
                            horizontalAlignment = Alignment.CenterHorizontally
                        ) {
                            Spacer(modifier = Modifier.height(90.dp))
                            // The list is rebuilt from days on every composition, so it always has
                            // exactly maxDay entries for the current year and month.
                            days.forEach { d ->
                                val isSelected = d == day
                                Box(
                                    modifier = Modifier
                                        .fillMaxWidth()
                                        .clip(RoundedCornerShape(8.dp))
                                        .then(if (isSelected) Modifier.background(SettingsTheme.Birthday.selectedBackground) else Modifier)
                                        .clickable { day = d }
                                        .padding(vertical = 10.dp),
                                    contentAlignment = Alignment.Center
                                ) {
                                    Text(
                                        text = "${d}日",
                                        color = if (isSelected) SettingsTheme.Birthday.selectedText else SettingsTheme.Birthday.unselectedText,
                                        fontSize = if (isSelected) 17.sp else 14.sp,
                                        fontWeight = if (isSelected) FontWeight.Bold else FontWeight.Normal
                                    )
                                }
                            }
                            Spacer(modifier = Modifier.height(90.dp))
                        }
                    }
                }

                Spacer(modifier = Modifier.height(16.dp))

                // Quick Select
                Text(text = "快速选择", modifier = Modifier.padding(vertical = 8.dp), color = SettingsTheme.Text.tertiary, fontSize = 13.sp)
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.spacedBy(8.dp),
                    verticalAlignment = Alignment.Top
                ) {
                    // These chips change only the year. The chosen month and day are kept, except that 29 February
                    // is pulled back to the 28th in a non-leap year.
                    listOf(1995, 1998, 2000, 2002, 2005).forEach { y ->
                        val isSelected = year == y
                        // A chip is highlighted whenever year equals its value, including when
                        // that year was picked in the list instead.
                        Box(
                            modifier = Modifier
                                .weight(1f)
                                .clip(RoundedCornerShape(8.dp))
                                .background(if (isSelected) SettingsTheme.Birthday.quickBgSelected else SettingsTheme.Birthday.quickBgUnselected)
                                .clickable { year = y }
                                .padding(vertical = 8.dp),
                            contentAlignment = Alignment.Center
                        ) {
                            Text(
                                text = "$y",
                                color = if (isSelected) SettingsTheme.Birthday.quickTextSelected else SettingsTheme.Birthday.quickTextUnselected,
                                fontSize = 13.sp,
                                fontWeight = FontWeight.Medium
                            )
                        }
                    }
                }

                // The save button below is enabled only while the picked date differs from the
                // stored string and no save is running. It passes formattedDate, as shown in the
                // preview, to saveBirthday.
                Spacer(modifier = Modifier.height(24.dp))

                // Save Button
                Button(
                    onClick = { screenModel.saveBirthday(formattedDate) },
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(48.dp),
                    enabled = hasChanges && !saving,
                    shape = RoundedCornerShape(12.dp),
                    colors = ButtonDefaults.buttonColors(
                        containerColor = SettingsTheme.Button.activeBackground,
                        disabledContainerColor = SettingsTheme.Button.disabledBackground
                    )
                ) {
                    Text(
                        text = "保存修改",
                        fontSize = 16.sp,
                        fontWeight = FontWeight.SemiBold
                    )
                }
            }
        }
    }
}

/**
 * Returns the length of a month for the given year, using the Gregorian leap rule for February.
 * Any month number other than 2, 4, 6, 9 or 11 gets 31.
 */
private fun daysInMonth(year: Int, month: Int): Int = when (month) {
    // Years divisible by 4 are leap years, except century years, which count only when divisible
    // by 400. So 2004 and 2000 give 29, while 1900 and 2001 give 28.
    2 -> if ((year % 4 == 0 && year % 100 != 0) || year % 400 == 0) 29 else 28
    // April, June, September and November have 30 days.
    4, 6, 9, 11 -> 30
    else -> 31
}
