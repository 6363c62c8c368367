// Cloud Code that server/start loads. The ranking orders players by highScore, descending; PostgreSQL
// puts a missing value first there, so a player who has never saved a score is stored with 0.
Parse.Cloud.beforeSave(Parse.User, (request) => {
  if (request.object.get('highScore') === undefined) {
    request.object.set('highScore', 0);
  }
});
