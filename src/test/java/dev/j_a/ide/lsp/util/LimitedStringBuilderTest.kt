/*
 * Tests that LimitedStringBuilder keeps only its newest characters, and that toString blocks while
 * an append on another thread is still reading its input.
 */
package dev.j_a.ide.lsp.util

import kotlin.test.Test
import kotlin.test.assertEquals

class LimitedStringBuilderTest {
    @Test
    fun keepsLastMaxSizeCharacters() {
        val builder = LimitedStringBuilder(5)
        builder.append("abc")
        builder.append("def")
        builder.append("gh")
        // Eight characters go into a limit of five, so the oldest three, abc, drop out.
        assertEquals("defgh", builder.toString())
    }

    @Test
    fun keepsTailOfTextLongerThanMaxSize() {
        val builder = LimitedStringBuilder(3)
        builder.append("ab")
        builder.append("cdefg")
        assertEquals("efg", builder.toString())
    }

    @Test
    fun toStringWaitsForAppendInProgress() {
        val builder = LimitedStringBuilder(3)
        builder.append("abc")
        var seen = ""
        val reader = Thread { seen = builder.toString() }
        builder.append(object : CharSequence by "def" {
            override fun get(index: Int): Char {
                if (index == 0) {
                    // The first character read starts the reader and waits up to 500 ms, so
                    // toString runs mid-append.
                    reader.start()
                    reader.join(500)
                }
                return "def"[index]
            }
        })
        reader.join()
        assertEquals("def", seen)
    }
}
