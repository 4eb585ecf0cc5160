package interstellar.flight;

// SKELETON: to be filled (issue 6)
public class MyWallpaperService extends GLWallpaperService {
}
