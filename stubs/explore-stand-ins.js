// Stand-ins, on loopback, for the AWS servers behind the app's Explore screen: DynamoDB (the npm
// package dynalite, in memory) holding the tables popular-avatars and avatar-bitmaps with the
// sample items of explore-data.json, and the S3 buckets of avatar images (the files under s3/)
// served over HTTP. Prints "dynamodb=<port> s3=<port>" once both are ready and runs until its
// standard input closes. GET /reset on the S3 port reloads the sample items; GET /empty leaves
// both tables empty.
const dynalite = require('dynalite')
const fs = require('fs')
const http = require('http')
const path = require('path')

const data = require('./explore-data.json')
const tables = Object.keys(data)

// A plain JSON value as a DynamoDB attribute: strings, lists of strings as string sets (likes,
// blockers), other lists as lists, objects as maps.
const typed = (value) => typeof value === 'string' ? { S: value }
  : !Array.isArray(value) ? { M: Object.fromEntries(Object.entries(value).map(([k, v]) => [k, typed(v)])) }
  : value.length && value.every((v) => typeof v === 'string') ? { SS: value } : { L: value.map(typed) }

const db = dynalite({ createTableMs: 0, deleteTableMs: 0 })
db.listen(0, '127.0.0.1', () => {
  const call = async (action, body) => {
    const response = await fetch(`http://127.0.0.1:${db.address().port}/`, {
      method: 'POST',
      headers: {
        'Content-Type': 'application/x-amz-json-1.0',
        'X-Amz-Target': `DynamoDB_20120810.${action}`,
        'X-Amz-Date': '20260101T000000Z',
        Authorization: 'AWS4-HMAC-SHA256 Credential=local/20260101/us-east-1/dynamodb/aws4_request, SignedHeaders=host, Signature=0',
      },
      body: JSON.stringify(body),
    })
    if (!response.ok) throw new Error(`${action}: ${await response.text()}`)
    return response.json()
  }
  const load = async (withItems) => {
    for (const table of tables) {
      await call('DeleteTable', { TableName: table }).catch(() => {})
      // The deleted table lingers for a moment: create again until it is gone.
      while (await call('CreateTable', {
        TableName: table,
        AttributeDefinitions: [{ AttributeName: 'index', AttributeType: 'S' }],
        KeySchema: [{ AttributeName: 'index', KeyType: 'HASH' }],
        ProvisionedThroughput: { ReadCapacityUnits: 5, WriteCapacityUnits: 5 },
      }).then(() => false, (error) => /ResourceInUse/.test(error.message)));
      while ((await call('DescribeTable', { TableName: table })).Table.TableStatus !== 'ACTIVE');
      for (const item of withItems ? data[table] : []) {
        await call('PutItem', { TableName: table, Item: typed(item).M })
      }
    }
  }
  const files = http.createServer((request, response) => {
    if (request.url === '/reset' || request.url === '/empty') {
      return load(request.url === '/reset').then(() => response.end('ok'), (error) => {
        console.error(error)
        response.writeHead(500)
        response.end(error.message)
      })
    }
    const file = path.join(__dirname, 's3', path.normalize(decodeURIComponent(request.url)))
    fs.readFile(file, (error, body) => {
      response.writeHead(error ? 404 : 200, { 'Content-Type': 'image/png' })
      response.end(error ? undefined : body)
    })
  })
  load(true).then(() => files.listen(0, '127.0.0.1', () => {
    console.log(`dynamodb=${db.address().port} s3=${files.address().port}`)
  }))
})
process.stdin.on('end', () => process.exit(0)).resume()
