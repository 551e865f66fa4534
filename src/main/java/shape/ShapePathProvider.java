/*
 * Builds a shape's outline into a Path from four corner and four edge treatments inside a bounding
 * rectangle. buildPath runs two passes. The first fills one ShapePath per corner, plus a transform
 * that rotates and moves it onto a rectangle corner and an edge transform anchored at the corner's
 * mapped end. The second pass walks the corners in order, appending each corner and the edge to
 * the next corner. Edges that overlap a corner are gathered in edgePath and unioned in at the end.
 * The working objects are fields reused by each call, so calls on one instance must not overlap.
 */
package shape;

import android.graphics.Matrix;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.RectF;

import java.util.ArrayList;

import treatment.EdgeTreatments;

/**
 * Builds the outline path of a shape from its corner and edge treatments
 * within the given bounds. Edge paths that overlap the corners are clipped to
 * the area outside the bounds and joined to the outline separately.
 */
public class ShapePathProvider {
    /**
     * When false, every edge is appended to the outline directly and no corner overlap is tested.
     */
    public boolean allowIntersection = true;

    /**
     * To call directly without a callback.
     */
    public void getPath(ShapeAppearanceModel shapeAppearanceModel, float interpolation, RectF rectF, Path path) {
        // Passes a null callback, so no shadow operations are recorded.
        buildPath(shapeAppearanceModel, interpolation, rectF, null, path);
    }

    /**
     * Receives the shadow operations of the corners and edges while the path is
     * built.
     */
    public interface ShapeCallback {
    }

    /**
     * Builds the outline of the shape into {@code path}.
     *
     * @param shapeAppearanceModel corner and edge treatments of the shape
     * @param interpolation        interpolation passed to the treatments
     * @param rectF                Bounds
     * @param shapeCallback        receives the shadow operations, may be null
     */
    public void buildPath(ShapeAppearanceModel shapeAppearanceModel, float interpolation, RectF rectF, ShapeCallback shapeCallback,
            Path path) {
        // The reused paths are cleared first; boundsPath becomes the clockwise bounds rectangle
        // that diverted edges are cut against.
        path.rewind();
        edgePath.rewind();
        boundsPath.rewind();
        boundsPath.addRect(rectF, Path.Direction.CW);

        // Build each corner path and the transforms that place it and its edge.
        for (int index = 0; index < 4; ++index) {
            CornerTreatments cornerTreatments;
            EdgeTreatments edgeTreatments;
            // Index 0 takes the top-left corner with the top edge, 1 top-right with right, 2
            // bottom-right with bottom, and 3 bottom-left with left. The later loop relies on this
            // order.
            switch (index) {
                case 1:
                    cornerTreatments = shapeAppearanceModel.topRightCorner;
                    edgeTreatments = shapeAppearanceModel.rightEdge;
                    break;
                case 2:
                    cornerTreatments = shapeAppearanceModel.bottomRightCorner;
                    edgeTreatments = shapeAppearanceModel.bottomEdge;
                    break;
                case 3:
                    cornerTreatments = shapeAppearanceModel.bottomLeftCorner;
                    edgeTreatments = shapeAppearanceModel.leftEdge;
                    break;
                default:
                    cornerTreatments = shapeAppearanceModel.topLeftCorner;
                    edgeTreatments = shapeAppearanceModel.topEdge;
                    break;
            }
            ShapePath shapePath = cornerPaths[index];
            // The edge treatment writes into this corner's ShapePath, using a 90 degree angle and
            // the corner treatment's length for these bounds.
            edgeTreatments.getEdgePath(shapePath, 90.0f, interpolation, cornerTreatments.getCornerLength(rectF));
            // Rotation is 90, 180, 270 and 360 degrees for indices 0 to 3.
            float angle = (index + 1) * 90;
            cornerTransforms[index].reset();
            PointF point = tempPoint;
            // Anchor points: index 0 at (right, top), 1 at (right, bottom), 2 at (left, bottom), 3
            // at (left, top).
            if (index != 1) {
                if (index != 2) {
                    if (index != 3) {
                        point.set(rectF.right, rectF.top);
                    } else {
                        point.set(rectF.left, rectF.top);
                    }
                } else {
                    point.set(rectF.left, rectF.bottom);
                }
            } else {
                point.set(rectF.right, rectF.bottom);
            }
            // setTranslate followed by preRotate means path points are first rotated about the
            // origin and then moved to the anchor.
            cornerTransforms[index].setTranslate(tempPoint.x, tempPoint.y);
            cornerTransforms[index].preRotate(angle);
            float[] coords = tempFloats;
            coords[0] = cornerPaths[index].endX;
            coords[1] = cornerPaths[index].endY;
            // tempFloats now holds the corner's end in bounds coordinates. The edge transform
            // starts there with the same rotation, and coords still refers to that same array.
            cornerTransforms[index].mapPoints(coords);
            edgeTransforms[index].reset();
            Matrix matrix = edgeTransforms[index];
            coords = tempFloats;
            matrix.setTranslate(coords[0], coords[1]);
            edgeTransforms[index].preRotate(angle);
        }

        // Join each corner with the edge leading to the next corner.
        for (int index = 0; index < 4; index++) {
            float[] start = tempFloats;
            start[0] = cornerPaths[index].startX;
            start[1] = cornerPaths[index].startY;
            // The first corner's start opens the outline; each later corner is reached by a
            // straight line from the previous edge's end.
            cornerTransforms[index].mapPoints(start);
            if (index == 0) {
                float[] first = tempFloats;
                path.moveTo(first[0], first[1]);
            } else {
                float[] next = tempFloats;
                path.lineTo(next[0], next[1]);
            }

            cornerPaths[index].applyToPath(cornerTransforms[index], path);

            // The callback must be a ShadowCompatCallback. The corner's operations and matrix are
            // copied because cornerPaths and cornerTransforms are overwritten on the next build.
            // completeBits slots 0 to 3 belong to corners.
            if (shapeCallback != null) {
                ShapePath cornerPath = cornerPaths[index];
                Matrix cornerMatrix = cornerTransforms[index];
                ShadowCompatOperation.ShadowCompatCallback cornerCallback = ((ShadowCompatOperation.ShadowCompatCallback) shapeCallback);
                cornerCallback.owner.completeBits.set(index, false);
                ShapePath.PathOperation[] cornerOperations = cornerCallback.owner.cornerOperations;
                cornerPath.setShadowCompatRotation(cornerPath.shadowCompatRotation);
                cornerOperations[index] = new PathShadowOperation(cornerPath,
                        new ArrayList(cornerPath.operations), new Matrix(cornerMatrix));
            }

            // Index 3 wraps to 0, so the last edge leads back to the first corner.
            int nextIndex = (index + 1) % 4;

            float[] end = tempFloats;
            end[0] = cornerPaths[index].endX;
            end[1] = cornerPaths[index].endY;
            cornerTransforms[index].mapPoints(end);
            // The next corner's start goes into tempFloatsEnd, so it does not overwrite this
            // corner's end, which is still in tempFloats.
            float[] nextStart = tempFloatsEnd;
            nextStart[0] = cornerPaths[nextIndex].startX;
            nextStart[1] = cornerPaths[nextIndex].startY;
            cornerTransforms[nextIndex].mapPoints(nextStart);
            // edgeStart aliases tempFloats. The length has 0.001 taken off and is clamped at zero:
            // an end at (0, 10) and a next start at (0, 110) give 99.999, while touching corners
            // give 0.
            float[] edgeStart = tempFloats;
            // Length of the edge between this corner's end and the next corner's start.
            float max = Math.max((float) Math.hypot(edgeStart[0] - nextStart[0], edgeStart[1] - nextStart[1]) - 0.001f, 0.0f);

            float[] cornerEnd = tempFloats;
            cornerEnd[0] = cornerPaths[index].endX;
            cornerEnd[1] = cornerPaths[index].endY;
            cornerTransforms[index].mapPoints(cornerEnd);

            // abs is the distance from the rectangle's centre to the corner end, measured on x for
            // indices 1 and 3 and on y otherwise. With bounds (0, 0, 200, 100) and an end at y 0,
            // index 0 gets 50.
            float abs = (index == 1 || index == 3) ? Math.abs(rectF.centerX() - tempFloats[0]) : Math.abs(rectF.centerY() - tempFloats[1]);
            edgeShapePath.addArc(0.0f, 0.0f, 270.0f, 0.0f);
            InnerEdgeTreatment edgeTreatmentInner = index == 1 ? shapeAppearanceModel.rightInnerEdge
                    : index == 2 ? shapeAppearanceModel.bottomInnerEdge
                            : index == 3 ? shapeAppearanceModel.leftInnerEdge : shapeAppearanceModel.topInnerEdge;

            // The inner edge treatment gets the edge length, that centre distance and the
            // interpolation, and writes into edgeShapePath.
            edgeTreatmentInner.getInnerEdgePath(max, abs, interpolation, edgeShapePath);

            cornerClipPath.reset();
            // cornerClipPath receives the edge in bounds coordinates, only for testing it against
            // the corners.
            edgeShapePath.applyToPath(edgeTransforms[index], cornerClipPath);
            // hasVisibleArea intersects cornerClipPath in place, and the next corner is tested
            // only when this corner shows no overlap.
            if (allowIntersection && (hasVisibleArea(cornerClipPath, index) || hasVisibleArea(cornerClipPath, nextIndex))) {
                // The edge overlaps a corner: keep it out of the outline and collect it in edgePath.
                cornerClipPath.op(cornerClipPath, boundsPath, Path.Op.DIFFERENCE);
                float[] edgeStartPoint = tempFloats;
                ShapePath edgeShape = edgeShapePath;
                edgeStartPoint[0] = edgeShape.startX;
                edgeStartPoint[1] = edgeShape.startY;
                edgeTransforms[index].mapPoints(edgeStartPoint);
                Path edges = edgePath;
                float[] moveTarget = tempFloats;
                // Each diverted edge starts its own subpath at its mapped start point.
                edges.moveTo(moveTarget[0], moveTarget[1]);
                edgeShapePath.applyToPath(edgeTransforms[index], edgePath);
            } else {
                // Without overlap, the edge continues the outline directly.
                edgeShapePath.applyToPath(edgeTransforms[index], path);
            }
            // Edge shadow operations use completeBits slots 4 to 7 and are copied the same way as
            // the corner ones.
            if (shapeCallback != null) {
                ShapePath edgeShapeForShadow = edgeShapePath;
                Matrix edgeMatrix = edgeTransforms[index];
                ShadowCompatOperation.ShadowCompatCallback edgeCallback = ((ShadowCompatOperation.ShadowCompatCallback) shapeCallback);
                edgeCallback.owner.completeBits.set(index + 4, false);
                ShapePath.PathOperation[] edgeOperations = edgeCallback.owner.edgeOperations;
                edgeShapeForShadow.setShadowCompatRotation(edgeShapeForShadow.shadowCompatRotation);
                edgeOperations[index] = new PathShadowOperation(edgeShapeForShadow,
                        new ArrayList(edgeShapeForShadow.operations), new Matrix(edgeMatrix));
            }
        }
        path.close();
        /** edgePath contains the edge paths that were kept out of the outline. */
        edgePath.close();
        // The union runs only when at least one edge was diverted.
        if (!edgePath.isEmpty()) {
            path.op(edgePath, Path.Op.UNION);
        }
    }

    /** Intersects {@code path} with the corner at {@code id} and tells whether anything remains. */
    public final boolean hasVisibleArea(Path path, int id) {
        // Only intersectionPath is reset; the given path is changed in place by the intersect. The
        // result is true when the remaining bounds have positive width and height.
        intersectionPath.reset();
        ShapePath edgePath = cornerPaths[id];
        Matrix transformMatrix = cornerTransforms[id];
        edgePath.applyToPath(transformMatrix, intersectionPath);
        RectF rectF = new RectF();
        path.computeBounds(rectF, true);
        intersectionPath.computeBounds(rectF, true);
        path.op(intersectionPath, Path.Op.INTERSECT);
        path.computeBounds(rectF, true);
        return !rectF.isEmpty() || (rectF.width() > 1.0f && rectF.height() > 1.0f);
    }

    /**
     * Each array gets four new ShapePath or Matrix objects, one per corner, before buildPath
     * indexes them.
     */
    public ShapePathProvider() {
        this.cornerPaths = new ShapePath[4];
        this.cornerTransforms = new Matrix[4];
        this.edgeTransforms = new Matrix[4];
        this.tempPoint = new PointF();
        this.edgePath = new Path();
        this.boundsPath = new Path();
        this.edgeShapePath = new ShapePath();
        this.tempFloats = new float[2];
        this.tempFloatsEnd = new float[2];
        this.cornerClipPath = new Path();
        this.intersectionPath = new Path();
        this.allowIntersection = true;
        for (int index = 0; index < 4; index++) {
            this.cornerPaths[index] = new ShapePath();
            this.cornerTransforms[index] = new Matrix();
            this.edgeTransforms[index] = new Matrix();
        }
    }

    /**
     * Slots are indexed by corner as in buildPath: 0 top-left, 1 top-right, 2 bottom-right, 3
     * bottom-left.
     */
    public final ShapePath[] cornerPaths;
    public final Matrix[] cornerTransforms;
    public final Matrix[] edgeTransforms;

    /**
     * Scratch objects shared by buildPath and hasVisibleArea; their contents last only until the
     * next step overwrites them.
     */
    public final PointF tempPoint;
    public final Path edgePath;
    public final Path boundsPath;
    public final ShapePath edgeShapePath;
    public final float[] tempFloats;
    public final float[] tempFloatsEnd;
    public final Path cornerClipPath;
    public final Path intersectionPath;

    /**
     * Holds the shared instance.
     */
    public static class Holder {
        /**
         * Created on first access to Holder through Java class initialisation; every caller using
         * it shares the scratch state too.
         */
        public static final ShapePathProvider INSTANCE = new ShapePathProvider();
    }
}
