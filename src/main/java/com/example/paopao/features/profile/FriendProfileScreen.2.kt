package com.example.paopao.features.profile

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import io.github.melrilio.iconsax.Iconsax
import io.github.melrilio.iconsax.outline.information

@Composable
private fun FriendProfileRiskWarning(riskLevel: String) {
    // Only an exact match on "高" selects the red palette and the stronger message; any other
    // riskLevel value gets the amber styling and milder text.
    val isHigh = riskLevel == "高"
    val backgroundColor = if (isHigh) Color(0xFFFFF0F0) else Color(0xFFFFF8E1)
    val contentColor = if (isHigh) Color(0xFFE53935) else Color(0xFFF59E0B)
    val textColor = if (isHigh) Color(0xFFC62828) else Color(0xFFB45309)
    val message = if (isHigh) {
        "对方账号被多人举报，存在较高安全风险。"
    } else {
        "对方账号存在安全风险，请注意核实身份。"
    }

    Row(
        modifier = Modifier
            .fillMaxWidth()
            .clip(RoundedCornerShape(10.dp))
            .background(backgroundColor)
            .padding(horizontal = 14.dp, vertical = 12.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        Icon(
            imageVector = Iconsax.Outline.information,
            contentDescription = "风险提示",
            modifier = Modifier.size(20.dp),
            tint = contentColor
        )
        Spacer(modifier = Modifier.width(8.dp))
        Text(
            text = message,
            color = textColor,
            fontSize = 14.sp,
            fontWeight = FontWeight.Medium,
            lineHeight = 20.sp
        )
    }
}
