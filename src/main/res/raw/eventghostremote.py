# AutoRemote EventGhost plugin (placeholder)
