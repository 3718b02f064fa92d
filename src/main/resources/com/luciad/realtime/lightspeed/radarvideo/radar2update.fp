#version 330 compatibility
// Writes the scaled amplitude, the sweep time (s) and the mask into the three targets.
uniform float uAmplitudeThreshold;
uniform float uAmplitudeScale;
uniform float uTime;

in float vSample;

void main() {
  float amplitude = vSample * uAmplitudeScale;
  if (amplitude <= uAmplitudeThreshold) {
    discard;
  }
  gl_FragData[0] = vec4(vec3(amplitude), 1.0);
  gl_FragData[1] = vec4(vec3(uTime), 1.0);
  gl_FragData[2] = vec4(1.0);
}
