#version 330 compatibility
// Resampled radar video: amplitude, time stamp (s) and mask textures, columns are range and rows
// azimuth from uMinAzimuth to uMaxAzimuth.
uniform sampler2D uAmplitudeTexture;
uniform sampler2D uTimestampTexture;
uniform sampler2D uMaskTexture;
uniform vec2 uTextureSize;
uniform float uMinAzimuth;
uniform float uMaxAzimuth;

uniform float uMaxSubPixelSamples;
uniform float uMaxMSAASamples;
uniform vec4 uBlipColor;
uniform vec4 uAfterglowColor;
uniform vec4 uBackgroundColor;
uniform float uBlipAfterglow;
uniform float uPower;
uniform float uThreshold;
uniform float uRange;
uniform float uTime;
uniform float uCurrentAzimuth;

in vec2 vRadarPosition;

void main() {
  float distance = length(vRadarPosition);
  if (distance > uRange) {
    discard;
  }
  float azimuth = mod(degrees(atan(vRadarPosition.x, vRadarPosition.y)) + 360.0, 360.0);
  vec2 coordinates = vec2(distance / uRange, (azimuth - uMinAzimuth) / (uMaxAzimuth - uMinAzimuth));
  coordinates = (floor(coordinates * uTextureSize) + 0.5) / uTextureSize;
  if (texture(uMaskTexture, coordinates).r <= 0.0) {
    gl_FragColor = uBackgroundColor;
    return;
  }
  float amplitude = texture(uAmplitudeTexture, coordinates).r;
  float age = uTime - texture(uTimestampTexture, coordinates).r;
  float fade = clamp(1.0 - age / max(uBlipAfterglow, 1e-6), 0.0, 1.0);
  float level = amplitude > uThreshold ? pow(amplitude, 1.0 / max(uPower, 1e-6)) : 0.0;
  vec4 blipColor = mix(uAfterglowColor, uBlipColor, fade);
  gl_FragColor = mix(uBackgroundColor, blipColor, level * fade);
}
