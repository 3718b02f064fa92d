#version 400 compatibility
// Shows the resampled targets: amplitude in red, recency in green, mask in blue.
uniform sampler2D amplitude;
uniform sampler2D timeStamp;
uniform sampler2D mask;
uniform double currentTime;

in vec2 vCoordinates;

void main() {
  float age = float(currentTime) - texture(timeStamp, vCoordinates).r;
  gl_FragColor = vec4(texture(amplitude, vCoordinates).r, clamp(1.0 - age, 0.0, 1.0),
                      texture(mask, vCoordinates).r, 1.0);
}
