package com.tellevel.rallenor.ui.core.components

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import com.tellevel.rallenor.ui.core.theme.contentGrey
import com.tellevel.rallenor.ui.core.theme.customType
import com.tellevel.rallenor.ui.core.theme.dimensions
import com.tellevel.rallenor.ui.core.theme.white

/**
 * A text field that shows [selectedValue] and reports what is typed to [onQueryChange], with the [items]
 * that the caller found for it listed below while typing; choosing one calls [onSelection] and closes the list.
 */
@Composable
fun <T> RalleNorDropdownMenu(
    modifier: Modifier = Modifier,
    selectedValue: String,
    title: String,
    placeholderText: String,
    items: List<T>,
    itemText: (T) -> String,
    onQueryChange: (String) -> Unit,
    onSelection: (T) -> Unit,
) {
    var expanded by remember { mutableStateOf(false) }
    Column(modifier = modifier) {
        OutlinedTextField(
            modifier = Modifier.fillMaxWidth(),
            value = selectedValue,
            onValueChange = {
                expanded = true
                onQueryChange(it)
            },
            label = { Text(title, style = MaterialTheme.customType.textFieldLabel) },
            placeholder = { Text(placeholderText) },
            singleLine = true,
        )
        if (expanded && items.isNotEmpty()) {
            Surface(color = contentGrey, contentColor = white) {
                Column(modifier = Modifier.heightIn(max = MaterialTheme.dimensions.dropdownHeight).verticalScroll(rememberScrollState())) {
                    items.forEach { item ->
                        Text(
                            text = itemText(item),
                            modifier = Modifier
                                .fillMaxWidth()
                                .clickable {
                                    expanded = false
                                    onSelection(item)
                                }
                                .padding(MaterialTheme.dimensions.space),
                        )
                    }
                }
            }
        }
    }
}
