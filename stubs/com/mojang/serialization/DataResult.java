// Stand-in for the game library's DataResult (see README): a value, or the error that stood in its way.
package com.mojang.serialization;

import java.util.Optional;

public record DataResult<R>(R value, String error) {
    public static <R> DataResult<R> success(R value) { return new DataResult<>(value, null); }

    public static <R> DataResult<R> error(String error) { return new DataResult<>(null, error); }

    public Optional<R> result() { return Optional.ofNullable(value); }

    public R getOrThrow() {
        if (error != null) throw new IllegalStateException(error);
        return value;
    }
}
